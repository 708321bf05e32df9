/*
 * Parses an arithmetic expression such as "a + 2 * b" into a Dimension by reordering it into
 * postfix form and evaluating that over Dimension values. Each operand is a spacing-map key or a
 * number passed as all three constructor arguments. Encoding writes the first spacing key whose
 * small, normal and large sizes all equal the value.
 */
package theme.serializer

import app.theme.data.Dimension
import app.theme.data.FontDimension
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class SpacingSerializer(
    private val spacing: Map<String, FontDimension>
) : KSerializer<Dimension> {
    private val serializer = String.serializer()

    override val descriptor: SerialDescriptor
        get() = serializer.descriptor

    override fun deserialize(decoder: Decoder): Dimension {
        val expression = decoder.decodeSerializableValue(String.serializer())
        // Removing all whitespace first makes "a + 2" and "a+2" tokenize the same.
        val trimmedExpression = expression.replace(Regex("\\s"), "")
        // Splitting at the empty positions before and after each operator keeps operators as
        // separate tokens: "a+2*b" gives a, +, 2, *, b.
        val splitExpressions = Regex("((?<=([()+\\-*/]))|(?=([()+\\-*/])))").split(trimmedExpression)
            .filter { it.isNotEmpty() }
        val outputQueue = mutableListOf<String>()
        // The "#" sentinel has priority 0, so no operator pops it and it marks the stack's bottom.
        val operatorStack = mutableListOf("#")

        fun getOperationPriority(op: String) = when (op) {
            "*", "/" -> 2
            "-", "+" -> 1
            else -> 0
        }
        // Shunting-yard: convert the infix expression to postfix order
        splitExpressions.forEach { s ->
            when {
                s == "(" -> {
                    operatorStack.add(s)
                }

                s == ")" -> {
                    while (operatorStack.isNotEmpty() && operatorStack.last() != "(") {
                        outputQueue.add(operatorStack.removeLast())
                    }
                    operatorStack.removeLastOrNull()
                }

                Regex("[()+\\-*/]").matches(s) -> {
                    val cPriority = getOperationPriority(s)
                    // Equal priority also pops, so "a-b-c" becomes a b - c - and is evaluated as
                    // (a-b)-c.
                    while (operatorStack.isNotEmpty() && cPriority <= getOperationPriority(operatorStack.last())) {
                        outputQueue.add(operatorStack.removeLast())
                    }
                    operatorStack.add(s)
                }

                else -> outputQueue.add(s)
            }
        }

        while (operatorStack.isNotEmpty() && operatorStack.last() != "#") {
            outputQueue.add(operatorStack.removeLast())
        }

        // Evaluate the postfix expression
        val dimensionStack = mutableListOf<Dimension>()
        outputQueue.forEach { split ->
            if (!Regex("[()+\\-*/]").matches(split)) {
                dimensionStack.add(
                    spacing[split]?.dimension ?: Dimension(
                        split.toFloat(),
                        split.toFloat(),
                        split.toFloat()
                    )
                )
            } else {
                // The right operand is on top: "2*3+1" becomes 2 3 * 1 +, so edge1 is 2 and edge2
                // is 3.
                val edge2 = dimensionStack.removeLast()
                val edge1 = dimensionStack.removeLast()
                val result = when (split) {
                    "+" -> edge1.add(edge2)
                    "-" -> edge1.subtract(edge2)
                    "*" -> edge1.multiply(edge2)
                    "/" -> edge1.divide(edge2)
                    else -> throw IllegalArgumentException("Operation $split not supported")
                }
                dimensionStack.add(result)
            }
        }

        return dimensionStack.last()
    }

    override fun serialize(encoder: Encoder, value: Dimension) {
        val matchingSpacing = spacing.filterValues {
            it.small == value.small && it.normal == value.normal && it.large == value.large
        }
        // first() throws NoSuchElementException when no spacing entry matches.
        encoder.encodeSerializableValue(serializer, matchingSpacing.keys.first())
    }
}
