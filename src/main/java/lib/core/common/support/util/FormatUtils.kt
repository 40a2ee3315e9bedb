package lib.core.common.support.util

import java.util.Locale

object FormatUtils {
    private val UNITS = arrayOf("B", "KB", "MB", "GB", "TB")

    /** Bytes in the largest unit that keeps the value at 1 or more, e.g. 1536 gives "1.5 KB". */
    fun formatTraffic(bytes: Long): String {
        var value = bytes.toDouble()
        var unit = 0
        while (value >= 1024 && unit < UNITS.size - 1) {
            value /= 1024
            unit++
        }
        return if (unit == 0) "$bytes B" else String.format(Locale.US, "%.1f %s", value, UNITS[unit])
    }

    /** Milliseconds as hours, minutes and seconds, e.g. 3723000 gives "01:02:03". */
    fun formatDuration(millis: Long): String {
        val seconds = millis / 1000
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }
}
