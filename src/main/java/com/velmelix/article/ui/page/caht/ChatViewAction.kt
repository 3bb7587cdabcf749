/*
 * Chat actions: send text with a success callback, or clear messages.
 */
package com.velmelix.article.ui.page.caht

sealed class ChatViewAction {
    class SendMessage(val content: String, val success: () -> Unit) : ChatViewAction()
    object ClearMessage : ChatViewAction()
}
