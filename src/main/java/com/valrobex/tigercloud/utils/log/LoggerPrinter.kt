package com.valrobex.tigercloud.utils.log

/**
 * The frame that L draws around each message, and where the caller sits in the stack.
 */
object LoggerPrinter {

    /**
     * Spaces per level when L prints JSON.
     */
    const val JSON_INDENT = 2

    const val TOP_BORDER = "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550"
    const val MIDDLE_BORDER = "\u255F\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500"
    const val BOTTOM_BORDER = "\u255A\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550"

    /**
     * The first frames are the stack trace call itself; the search starts after them.
     */
    private const val MIN_STACK_OFFSET = 3

    /**
     * The index of the last frame inside the logger, so the frame after it is the code that
     * logged.
     */
    fun getStackOffset(trace: Array<StackTraceElement>): Int {
        for (i in MIN_STACK_OFFSET until trace.size) {
            val name = trace[i].className
            if (name != L::class.java.name && name != LoggerPrinter::class.java.name) {
                return i - 1
            }
        }
        return -1
    }
}
