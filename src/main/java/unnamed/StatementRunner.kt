/*
 * Runs SQL statements for the SQL jobs: execAsync executes a statement, serializeAsync executes it
 * and gives its rows serialized as JSON text. SqliteStatementRunner does this on a real SQLite
 * database; ValueHolder carries the statement to run.
 */
package unnamed

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import java.io.Closeable
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/** Holds one value, here the statement that a SQL job runs. */
class ValueHolder(@JvmField val value: Any?)

interface StatementRunner {
    /** Executes [source] (one or more statements) without returning data. */
    suspend fun execAsync(source: String)

    /** Executes [source] and returns its rows as a JSON array of objects (column name to value). */
    suspend fun serializeAsync(source: String): Any?
}

/** A StatementRunner on one SQLite database, one statement at a time, off the caller's thread. */
class SqliteStatementRunner(private val db: SQLiteDatabase) : StatementRunner, Closeable {
    private val mutex = Mutex()

    override suspend fun execAsync(source: String) = run {
        for (statement in splitStatements(source)) {
            db.execSQL(statement)
        }
    }

    override suspend fun serializeAsync(source: String): Any? = run {
        db.rawQuery(source, null).use { cursor -> serialize(cursor) }
    }

    private suspend fun <T> run(block: () -> T): T =
        withContext(Dispatchers.IO) { mutex.withLock { block() } }

    override fun close() = db.close()

    companion object {
        /** Opens (or creates) the database file [file]. */
        @JvmStatic
        fun open(file: File): SqliteStatementRunner =
            SqliteStatementRunner(SQLiteDatabase.openOrCreateDatabase(file, null))

        /** The rows of [cursor] (stepping it runs the statement) as a JSON array text. */
        fun serialize(cursor: Cursor): String {
            val rows = JSONArray()
            while (cursor.moveToNext()) {
                val row = JSONObject()
                for (i in 0 until cursor.columnCount) {
                    val value: Any = when (cursor.getType(i)) {
                        Cursor.FIELD_TYPE_NULL -> JSONObject.NULL
                        Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(i)
                        Cursor.FIELD_TYPE_FLOAT -> cursor.getDouble(i)
                        Cursor.FIELD_TYPE_BLOB -> JSONArray(cursor.getBlob(i).map { it.toInt() and 0xFF })
                        else -> cursor.getString(i)
                    }
                    row.put(cursor.getColumnName(i), value)
                }
                rows.put(row)
            }
            return rows.toString()
        }

        private val TRIGGER = Regex("""^\s*CREATE\s+(TEMP\s+|TEMPORARY\s+)?TRIGGER\b""", RegexOption.IGNORE_CASE)

        /**
         * Splits [source] at semicolons outside quotes and comments (-- to the line's end, /* */), as
         * SQLite's exec does: a CREATE TRIGGER runs on to the semicolon after its END. Pieces that hold
         * nothing but comments are dropped.
         */
        fun splitStatements(source: String): List<String> {
            val out = ArrayList<String>()
            val current = StringBuilder()
            val code = StringBuilder() // the current statement without its comments
            var quote: Char? = null
            var i = 0
            while (i < source.length) {
                val c = source[i]
                val next = when {
                    quote != null -> { if (c == quote) quote = null; i + 1 }
                    c == '\'' || c == '"' || c == '`' -> { quote = c; i + 1 }
                    source.startsWith("--", i) -> source.indexOf('\n', i).let { if (it < 0) source.length else it }
                    source.startsWith("/*", i) -> source.indexOf("*/", i + 2).let { if (it < 0) source.length else it + 2 }
                    else -> i + 1
                }
                if (next > i + 1) {
                    current.append(source, i, next)
                    code.append(' ')
                } else if (c == ';' && quote == null &&
                    (!TRIGGER.containsMatchIn(code) || code.toString().substringAfterLast(';').trim().equals("END", true))) {
                    if (code.isNotBlank()) out.add(current.toString().trim())
                    current.setLength(0)
                    code.setLength(0)
                } else {
                    current.append(c)
                    code.append(c)
                }
                i = next
            }
            if (code.isNotBlank()) out.add(current.toString().trim())
            return out
        }
    }
}
