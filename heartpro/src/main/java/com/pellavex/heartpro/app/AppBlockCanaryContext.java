package com.pellavex.heartpro.app;

import com.github.moduth.blockcanary.BlockCanaryContext;

/**
 * This config class is for BlockCanary.
 * <p/>
 */
public class AppBlockCanaryContext extends BlockCanaryContext {
}
