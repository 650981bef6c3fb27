package app.model

/**
 * One section of the note list adapter (NoteAdapterBase): an optional header, count children, an
 * optional footer. A note section is a year: a header with the year, its notes, no footer.
 */
class NoteSection(var count: Int, var hasHeader: Boolean = true, var hasFooter: Boolean = false)
