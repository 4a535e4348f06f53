/*
 * Captures a file, a target path, optional options and a selector, then on invoke runs one of two
 * calls on the file.
 */
package unnamed

import expo.modules.filesystem.FileSystemFile
import expo.modules.filesystem.FileSystemPath
import expo.modules.filesystem.RelocationOptions

class FileMoveContinuation(
    private val file: FileSystemFile,
    private val destination: FileSystemPath,
    private val relocationOptions: RelocationOptions?,
    private val kind: Int
) {
    suspend operator fun invoke() {
        val options = relocationOptions ?: RelocationOptions()
        // Null options become a default RelocationOptions; kind 0 selects q, any other value
        // selects N.
        if (kind == 0) {
            file.q(destination, options)
        } else {
            file.N(destination, options)
        }
    }
}
