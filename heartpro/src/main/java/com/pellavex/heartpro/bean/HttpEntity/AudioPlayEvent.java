package com.pellavex.heartpro.bean.HttpEntity;

/**
 * 播放的音频 更换后
 */
public class AudioPlayEvent {
}
