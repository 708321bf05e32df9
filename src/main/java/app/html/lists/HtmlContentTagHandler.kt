package app.html.lists

import android.text.Editable
import android.text.Html
import android.text.Spanned
import androidx.core.text.HtmlCompat
import org.xml.sax.Attributes
import org.xml.sax.ContentHandler
import org.xml.sax.Locator
import org.xml.sax.XMLReader

/**
 * Wraps the parser's own content handler so every element start and end is first offered to the
 * listener.
 */
internal class HtmlContentTagHandler private constructor(private val listener: ListTagListener?) :
    Html.TagHandler,
    ContentHandler {
    /**
     * One entry per open element: true when the listener handled its start, so the matching end is
     * kept from the delegate.
     */
    private val openTags: ArrayDeque<Boolean> = ArrayDeque()
    private lateinit var delegate: ContentHandler
    private lateinit var text: Editable

    fun interface ListTagListener {
        fun onListTag(opening: Boolean, tag: String, output: Editable, attributes: Attributes?): Boolean
    }

    override fun characters(
        ch: CharArray?,
        start: Int,
        length: Int
    ) {
        delegate.characters(ch, start, length)
    }

    override fun endDocument() {
        delegate.endDocument()
    }

    override fun endElement(
        uri: String?,
        localName: String,
        qName: String?
    ) {
        // Pops the entry pushed by the matching start, keeping the stack aligned with nesting
        // depth.
        if (!openTags.removeLast()) {
            delegate.endElement(uri, localName, qName)
        }

        // The listener sees every end tag, whether or not it handled the start, and always gets
        // null attributes.
        listener?.onListTag(false, localName, text, null)
    }

    override fun endPrefixMapping(prefix: String?) {
        delegate.endPrefixMapping(prefix)
    }

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        // Only the first call takes over, since later tags reach this class through startElement
        // and not handleTag.
        if (!::delegate.isInitialized){
            text = output
            // take over the contentHandler so we can catch all ending tags (<UL>, <OL>) that don't have
            // a <LI> surrounding them
            delegate = xmlReader.contentHandler
            xmlReader.contentHandler = this
            // Pushes false for the tag that triggered the takeover: its start already went to the
            // delegate, so its end must too.
            openTags.addLast(false)
        }
    }

    override fun ignorableWhitespace(ch: CharArray?, start: Int, length: Int) {
        delegate.ignorableWhitespace(ch, start, length)
    }

    override fun processingInstruction(target: String?, data: String?) {
        delegate.processingInstruction(target, data)
    }

    override fun setDocumentLocator(locator: Locator?) {
        delegate.setDocumentLocator(locator)
    }

    override fun skippedEntity(name: String?) {
        delegate.skippedEntity(name)
    }

    override fun startDocument() {
        delegate.startDocument()
    }

    override fun startElement(
        uri: String?,
        localName: String,
        qName: String,
        attributes: Attributes?
    ) {
        // Without a listener every element goes to the delegate.
        val handledTag = listener?.onListTag(true, localName, text, attributes) ?: false
        openTags.addLast(handledTag)
        if (!handledTag) {
            delegate.startElement(uri, localName, qName, attributes)
        }
    }

    override fun startPrefixMapping(prefix: String?, uri: String?) {
        delegate.startPrefixMapping(prefix, uri)
    }


    companion object HtmlContentFactory {
        /**
         * Returns displayable styled text from the provided HTML string. Every element is first
         * offered to the given [ListTagListener]; elements it does not handle go to the default
         * content handler.
         *
         * @param html            HTML to decode
         * @param flags           flags passed to [HtmlCompat.fromHtml]
         * @param imageGetter     for retrieving images, or null
         * @param listTagListener for handling list tags, or null
         * @return styled text
         */
        fun fromHtml(html: String, flags: Int = HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter: Html.ImageGetter?, listTagListener: ListTagListener?): Spanned {
            // Prepend an unknown tag so handleTag takes over the content handler before any other tag.
            return HtmlCompat.fromHtml("<inject/>$html", flags, imageGetter, HtmlContentTagHandler(listTagListener))
        }
    }
}
