/*
 * Thin suspending wrappers that forward to a method or context runner of the given target and
 * return its result unchanged; the batch helper instead returns Unit and chains three steps in a
 * fixed order.
 */
package unnamed

import ads_mobile_sdk.a10
import ads_mobile_sdk.br
import ads_mobile_sdk.d4
import ads_mobile_sdk.j10
import ads_mobile_sdk.zf2

/**
 * Reads the column names of the target.
 */
internal suspend fun getDataSourceColumnNames(target: ColumnSource): Any? =
    target.getColumnNamesAsync()

/**
 * Awaits `C` on the target's `l` component.
 */
internal suspend fun readDataSourceLabel(target: d4): Any? =
    target.l.C()

/**
 * Reads the current value of the source.
 */
internal suspend fun readDataSourceValue(target: ValueSource): Any? =
    target.read()

/**
 * Runs the `a10` block for the target on its `c` context.
 */
internal suspend fun runDataSourceTask(target: j10): Any? =
    ContextRunner.runIn(target.c, a10(target, true, null, null))

/**
 * Yields once, runs the `br` block on the target's `d` context, then calls `e0` on its `i` member.
 */
internal suspend fun runDataSourceBatch(target: zf2) {
    Yielding.yieldNow()
    ContextRunner.runIn(target.d, br(14, null, target))
    // e0 is called only once runIn has returned.
    target.i.e0()
}
