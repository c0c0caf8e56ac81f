/*
 * Converts values to and from JSON text using the configured settings and module. Decoding runs a
 * reader-backed decoder over the string, then skips whitespace and reports an error if any
 * character remains. Encoding borrows a char buffer from a shared pool, or makes a new
 * 128-character array when the pool is empty, and writes through a composer. The finally block
 * calls writer.b() on success and failure alike. DefaultJson is a ready instance with the default
 * config.
 */
package json.codec

import ch.o_2
import ch.p_2
import ch.q_2
import ch.r_2
import ch.t_2
import data.store.AppHelper

public abstract class Json(
    public val config: JsonConfig,
    public val module: b2.c_2
) {

    internal val writerState: ch.f_2 = ch.f_2()

    fun <T> decodeFromString(deserializer: wg.a_2<T>, string: String): T {
        val reader = r_2(string)
        val result = p_2(this, t_2.OBJ,  reader, deserializer.d()).j(deserializer)
        // skip trailing whitespace; token class 10 marks the end of input
        var position = reader.a
        var token: Byte
        while (true) {
            token = 10
            val source = reader.e
            if (position == -1 || position >= source.length) {
                reader.a = source.length
                break
            }
            val next = position + 1
            val current = source[position]
            // Only space, newline, carriage return and tab are skipped; for example, "{}  x" stops
            // at x and reports it as trailing input.
            if (current != ' ' && current != '\n' && current != '\r' && current != '\t') {
                reader.a = next
                token = AppHelper.tokenClassOf(current)
                break
            }
            position = next
        }
        if (token != 10.toByte()) {
            r_2.k(reader, "Expected EOF after parsing, but had ${reader.e[reader.a - 1]} instead", 0, 6)
            throw NullPointerException()
        }
        return result
    }

    fun <T> encodeToString(serializer: wg.a_2<T>, value: T): String {
        val writer = o_2()
        val pool = ch.b_2.c
        // reuse a pooled char buffer when one is available
        val buffer: CharArray? = synchronized(pool) {
            val arrays = pool.a
            val taken: CharArray? = if (arrays.isEmpty()) null else arrays.removeLast()
            if (taken != null) {
                // The pool's size counter drops by the taken array's length while the same lock is
                // held.
                pool.b -= taken.size
            }
            taken
        }
        writer.a = buffer ?: CharArray(128)
        try {
            val modes = arrayOfNulls<q_2>(t_2.h.size)
            val composer = ch.e_2(writer)
            q_2(composer, this, t_2.OBJ, modes).j(serializer, value)
            return writer.toString()
        } finally {
            writer.b()
        }
    }

    public companion object DefaultJson :
        Json(config = JsonConfig(), module = dh.b_2.a)
}
