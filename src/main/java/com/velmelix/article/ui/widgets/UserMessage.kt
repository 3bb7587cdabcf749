/*
 * Declares UserMessage, a class with no members or behavior.
 */
package com.velmelix.article.ui.widgets

class UserMessage
