package app.subject.viewmodel.item

/**
 * The header of a topic in a subject's list, showing its number and title.
 */
class SubjectTopicItem(val title: String)
