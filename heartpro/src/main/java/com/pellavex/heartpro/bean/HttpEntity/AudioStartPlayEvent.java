package com.pellavex.heartpro.bean.HttpEntity;

/**
 * 开始播放 音频
 */
public class AudioStartPlayEvent {
}
