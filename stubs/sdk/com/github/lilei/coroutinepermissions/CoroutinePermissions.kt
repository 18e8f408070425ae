// Stand-in for the coroutine permission helper (not served): asks for runtime permissions from a Fragment and suspends until they are answered.
package com.github.lilei.coroutinepermissions

import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * True once every permission is granted, false if one is refused. When the system asks for it, the
 * rationale is shown first, and declining it answers false.
 */
suspend fun Fragment.requestPermissionsForResult(vararg permissions: String, rationale: String): Boolean {
    val context = requireContext()
    if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
        return true
    }
    return suspendCancellableCoroutine { continuation ->
        val answer = { granted: Boolean -> if (continuation.isActive) continuation.resume(granted) }
        val ask = {
            val request = PermissionRequestFragment()
            request.permissions = arrayOf(*permissions)
            request.onResult = answer
            childFragmentManager.beginTransaction().add(request, PermissionRequestFragment.TAG).commitAllowingStateLoss()
        }
        if (permissions.any { shouldShowRequestPermissionRationale(it) }) {
            AlertDialog.Builder(context)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok) { _, _ -> ask() }
                .setNegativeButton(android.R.string.cancel) { _, _ -> answer(false) }
                .setOnCancelListener { answer(false) }
                .show()
        } else {
            ask()
        }
    }
}

/**
 * Asks once it is added and reports the answer; then it goes.
 */
class PermissionRequestFragment : Fragment() {

    var permissions: Array<String> = emptyArray()
    var onResult: ((Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestPermissions(permissions, REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) {
            return
        }
        onResult?.invoke(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    companion object {
        const val TAG = "coroutine-permissions"
        private const val REQUEST_CODE = 0x5E
    }
}
