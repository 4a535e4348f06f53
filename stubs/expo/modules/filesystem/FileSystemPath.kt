// Stand-in for Expo FileSystem's path objects and relocation options: a File or Directory over a local java.io.File.
package expo.modules.filesystem

import android.net.Uri
import java.io.File
import java.io.IOException

/** A location on this machine's file system; a destination of copy and move. */
open class FileSystemPath(file: File) {
    /** Where the path points now; a move changes it. */
    var file: File = file
        protected set

    val uri: Uri get() = Uri.fromFile(file)

    /**
     * The file that a relocation of [source] to this path lands on: inside this path when it is an
     * existing directory, this path itself otherwise.
     */
    fun targetFor(source: File): File = if (file.isDirectory) File(file, source.name) else file

    override fun toString(): String = uri.toString()
}

/** A directory; relocating a file into it keeps the file's name. */
class FileSystemDirectory(file: File) : FileSystemPath(file)

/** Options of copy and move: whether an existing destination may be replaced. */
class RelocationOptions(val overwrite: Boolean = false)

/** A file; q copies it and N moves it to a destination, following [RelocationOptions]. */
class FileSystemFile(file: File) : FileSystemPath(file) {

    /** Copies this file to [destination]; the copy's content and time match the source. */
    fun q(destination: FileSystemPath, options: RelocationOptions) {
        val target = checkedTarget(destination, options)
        file.copyTo(target, overwrite = true)
        target.setLastModified(file.lastModified())
    }

    /** Moves this file to [destination]; afterwards this object points at the new place. */
    fun N(destination: FileSystemPath, options: RelocationOptions) {
        val target = checkedTarget(destination, options)
        if (target.exists()) {
            target.delete()
        }
        if (!file.renameTo(target)) {
            file.copyTo(target, overwrite = true)
            if (!file.delete()) {
                throw IOException("Unable to remove $file after copying it to $target")
            }
        }
        this.file = target
    }

    private fun checkedTarget(destination: FileSystemPath, options: RelocationOptions): File {
        if (!file.isFile) {
            throw IOException("File '${uri}' does not exist")
        }
        val target = destination.targetFor(file)
        if (target.canonicalPath == file.canonicalPath) {
            throw IOException("Source and destination are the same file: $target")
        }
        if (target.exists() && !options.overwrite) {
            throw IOException("Destination '${Uri.fromFile(target)}' already exists")
        }
        target.parentFile?.let { parent ->
            if (!parent.isDirectory) {
                throw IOException("Destination directory '${Uri.fromFile(parent)}' does not exist")
            }
        }
        return target
    }
}
