// Stand-in for the ads SDK's JavaScript sandbox engine: setup answers from what the engine was given.
package ads_mobile_sdk

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import unnamed.JsSandbox
import unnamed.SandboxException
import unnamed.SuspendBridge

class IsolateConfig(@JvmField val isolateCount: Int, @JvmField val maxHeapBytes: Long) {
    override fun toString() = "IsolateConfig(isolates=$isolateCount, heap=$maxHeapBytes)"
}

fun interface StartCallback {
    fun invoke()
}

/** [config] is the isolate setup (null: none available); [sandboxSupported] says whether a sandbox can be created. */
class SandboxJavascriptEngine(@JvmField val config: IsolateConfig?, @JvmField val sandboxSupported: Boolean) {
    @JvmField val isolateCount = AtomicInteger()
    @JvmField val isolatesReady = AtomicBoolean()
    @JvmField @Volatile var stopped = false
    @JvmField var sandbox: JsSandbox? = null

    companion object {
        /** Creates the configured isolates in [sandbox] on top of [existing]. */
        @JvmStatic
        fun initializeIsolates(engine: SandboxJavascriptEngine, sandbox: JsSandbox, config: IsolateConfig, existing: Int, cont: Any?): Any? =
            SuspendBridge.call(cont) {
                engine.sandbox = sandbox
                if (!engine.stopped) {
                    repeat(config.isolateCount) { sandbox.createIsolate(config.maxHeapBytes) }
                    engine.isolateCount.set(existing + config.isolateCount)
                    engine.isolatesReady.set(true)
                }
                Unit
            }

        @JvmStatic
        fun readyResult(engine: SandboxJavascriptEngine): Any = SuccessResult(Unit)
    }
}

/** Setup job: kind 2 gives the IsolateConfig, kind 1 the sandbox; each failure comes back as an ErrorResult. */
class SandboxSetupTask(private val engine: SandboxJavascriptEngine, completion: Any?, private val kind: Int) : SdkTask() {
    override suspend fun run(receiver: Any?): Any? = when (kind) {
        2 -> engine.config?.let { SuccessResult(it) } ?: ErrorResult(IllegalStateException("No isolate configuration"))
        else -> if (engine.sandboxSupported) SuccessResult(JsSandbox()) else ErrorResult(SandboxException("JavaScriptSandbox is not supported", null))
    }
}
