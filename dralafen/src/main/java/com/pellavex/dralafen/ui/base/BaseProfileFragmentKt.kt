package com.pellavex.dralafen.ui.base
