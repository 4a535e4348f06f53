// Switch table of the OMID media type codes (1 video, 2 display, 3 unknown) used when choosing the
// OMID owner: the branch number for each code's ordinal, 0 when no branch names it.
package unnamed

object MediaTypeMapping {
    /** Only the unknown type (code 3) has its own branch (1: no OMID owner). */
    @JvmField
    val ordinalMap: IntArray = intArrayOf(0, 0, 1)
}
