/*
 * Both helpers cast the holder's value to String, so a non-String value throws ClassCastException
 * before the runner is called.
 */
package unnamed

/**
 * Executes the held statement without returning data.
 */
internal suspend fun runSqlQuery(service: StatementRunner, request: ValueHolder) {
    service.execAsync(request.value as String)
}

/**
 * Executes the held statement and returns its serialized result.
 */
internal suspend fun serializeSqlQuery(service: StatementRunner, request: ValueHolder): Any? =
    service.serializeAsync(request.value as String)
