/*
 * Launches coroutines with a handler that logs any uncaught exception. When the message is
 * "err_config", the handler calls apiConfig through the same helper, so a failure there is handled
 * the same way. safeLaunchIn offers the same call as a plain function.
 */
package com.pellavex.dralafen.util

import com.pellavex.dralafen.data.ApiRepository
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private val loggingExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LogUtils.error(exception.message)
        if (exception.message == "err_config") {
            GlobalScope.safeLaunch {
                ApiRepository.instance.apiConfig()
            }
        }
    }
}

fun CoroutineScope.safeLaunch(block: suspend () -> Unit): Job {
    // GlobalScope's context is empty, so only the handler is added. The scope's own dispatcher and
    // Job still apply.
    return launch(handlerContext) { block() }
}

private val handlerContext =
    loggingExceptionHandler + GlobalScope.coroutineContext

@JvmName("safeLaunchIn")
fun safeLaunch(scope: CoroutineScope, block: suspend () -> Unit): Job {
    return scope.safeLaunch(block)
}
