/*
 * Empty class with no fields or methods, named for a writing message.
 */
package com.pellavex.heartpro.imsdk.Message;

public class WritingMessage{
}
