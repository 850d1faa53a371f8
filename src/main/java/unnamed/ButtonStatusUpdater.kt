/*
 * Reads whether the OPPO watch app is installed and writes a yes/no label with a diagnose hint
 * onto the button.
 */
package unnamed

import android.widget.Button

internal class ButtonStatusUpdater(private val button: Button) {

    suspend fun update() {
        // 查询手表端安装状态并显示在按钮上
        val installed = OppoWearManager.isWearableAppInstalled()
        val statusText = "OPPO手表端已安装:${if (installed) "是" else "否"} (点击诊断)"
        button.text = statusText
    }
}
