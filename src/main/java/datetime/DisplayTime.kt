package datetime

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The time as a chat shows it: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" earlier this
 * year, "yyyy-MM-dd HH:mm" before that.
 */
fun Date.toDisplayTime(): String {
    val time = Calendar.getInstance().also { it.time = this }
    val today = Calendar.getInstance()
    // Stepping back one DATE rolls over the year, so on 1 January a time on 31 December of last
    // year still reads as yesterday.
    val yesterday = Calendar.getInstance().also { it.add(Calendar.DATE, -1) }
    val pattern = when {
        sameDay(time, today) -> "HH:mm"
        // The literal is quoted so SimpleDateFormat prints it as text, not as pattern letters.
        sameDay(time, yesterday) -> "'昨天' HH:mm"
        time.get(Calendar.YEAR) == today.get(Calendar.YEAR) -> "MM-dd HH:mm"
        else -> "yyyy-MM-dd HH:mm"
    }
    return SimpleDateFormat(pattern, Locale.getDefault()).format(this)
}

private fun sameDay(a: Calendar, b: Calendar) =
    a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
