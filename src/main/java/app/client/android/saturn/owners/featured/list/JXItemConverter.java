package app.client.android.saturn.owners.featured.list;

import owners.list.TopicItemConverter;

/**
 * The featured list's item converter: owners.list's TopicItemConverter, under the name the owners'
 * topic list loader calls it by.
 */
public class JXItemConverter extends TopicItemConverter {
}
