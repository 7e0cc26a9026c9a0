package com.pellavex.dralafen.dialog
