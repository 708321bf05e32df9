/*
 * Extends the JSON lexer so that whitespace and both line and block comments are skipped between
 * tokens. consumeNextToken walks from the shared position field, stepping over whitespace and
 * handing each slash to skipComment. skipComment returns the index after the comment and whether
 * one was found, and consumeNextToken stores where it stops back in position. peekToken,
 * nextToken, nextCharMatches and expectChar each call fillBuffer and then consumeNextToken; they
 * differ in whether and how far they move position past the character found.
 */
package lexer

internal class CommentAwareLexer(reader: JsonReader, buffer: CharArray) : AbstractJsonLexer(reader, buffer) {
    /*
     * Checks whether JSON has comment, either line or block and skips it in case it has.
     * Returns 'true' if it had comments, 'false' otherwise
     */
    private fun skipComment(lastPosition: Int): Pair<Int, Boolean> {
        // lastPosition must index a '/' with at least one character after it, which
        // consumeNextToken checks before calling.
        var position = lastPosition
        var current = position + 2 // skip the slash and the comment marker
        val next = source[position + 1]
        when (next) {
            '*' -> {
                var wasStar = false // a trailing '*' may trigger only one refill
                while (position != -1) {
                    val end = source.indexOf("*/", current)
                    if (end != -1) {
                        return end + 2 to true // skip the closing '*/' too
                    }
                    if (source[source.length - 1] != '*') {
                        current = readMore(source.length)
                    } else {
                        current = refillBuffer(source.length - 1)
                        if (wasStar) break
                        wasStar = true
                    }
                    position = current
                }
                // buffer exhausted without the end of the comment
                this.position = source.length
                // Reached when a refill returned -1 or a second trailing-'*' refill occurred;
                // position is set to the buffer end before the unterminated comment is reported.
                unexpectedEof("Expected end of the block comment: \"*/\", but had EOF instead")
            }
            '/' -> {
                while (position != -1) {
                    val newLine = source.indexOf('\n', current)
                    if (newLine != -1) {
                        return newLine + 1 to true
                    }
                    current = readMore(source.length)
                    position = current
                }
                // A line comment that runs to EOF still counts as a comment, with -1 as the
                // returned index.
                return -1 to true // EOF
            }
            else -> {
                // no comment after the slash leave the slash as is
                return position to false
            }
        }
    }

    private fun refillBuffer(fromIndex: Int): Int {
        // Leaves the buffer as is when more than bufferLimit characters remain after fromIndex,
        // returning fromIndex so the search resumes there.
        if (source.length - fromIndex > bufferLimit) return fromIndex // Don't read more
        position = fromIndex
        fillBuffer()
        // Returns 0 only when fillBuffer has left position at 0 with text in source, so the kept
        // text now starts the buffer; otherwise -1 tells the caller to stop.
        if (position == 0 && source.length != 0) {
            return 0
        }
        return -1
    }

    override fun peekToken(): Byte {
        fillBuffer()
        return source.let { bf ->
            val token = consumeNextToken()
            if (token < bf.length && token != -1) {
                // Moves position onto the token without passing it, so the next call sees the same
                // character.
                position = token
                tokenClassOf(bf[token])
            } else {
                10.toByte() // EOF
            }
        }
    }

    override fun consumeNextToken(): Int {
        var positionLocal = position
        while (true) {
            positionLocal = readMore(positionLocal)
            if (positionLocal == -1) break
            val current = source[positionLocal]
            when {
                current == ' ' || current == '\n' || current == '\r' || current == '\t' -> {
                    ++positionLocal
                }
                current == '/' -> {
                    if (positionLocal + 1 >= source.length) break // EOF
                    val (pos, hasComment) = skipComment(positionLocal)
                    positionLocal = pos
                    // A slash not followed by '/' or '*' is itself the next token, so the loop
                    // stops on it.
                    if (!hasComment) break
                }
                else -> break
            }
        }
        position = positionLocal // Update position
        return positionLocal
    }

    override fun nextCharMatches(): Boolean {
        fillBuffer()
        val token = consumeNextToken()
        return if (token < source.length && token != -1) {
            isTokenChar(source[token])
        } else {
            false
        }
    }

    override fun nextToken(): Byte {
        fillBuffer()
        return source.let { bf ->
            val token = consumeNextToken()
            if (token < bf.length && token != -1) {
                position = token + 1 // consume this token
                tokenClassOf(bf[token])
            } else {
                10.toByte() // EOF
            }
        }
    }

    override fun expectChar(expected: Char) {
        fillBuffer()
        source.let { bf ->
            var token = consumeNextToken()
            if (token >= bf.length || token == -1) {
                // Marks the input as exhausted before reporting the missing character.
                position = -1
                unexpectedToken(expected)
            }
            val consumed = bf[token++] // consume this token

            position = token
            if (consumed == expected) return // OK, got expected token
            unexpectedToken(expected)
        }
    }
}
