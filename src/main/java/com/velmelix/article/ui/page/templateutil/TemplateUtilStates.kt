/*
 * Thin getters and setters over MutableState holders; each setter writes the holder's value, so
 * any composable that reads that state recomposes.
 */
package com.velmelix.article.ui.page.templateutil

import androidx.compose.runtime.MutableState

// Reads and writes of TemplateUtil's remembered states, under the names its lifted actions call.
internal fun getIsMore(state: MutableState<Boolean>) = state.value
internal fun setIsMore(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setEditExpend(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun getName(state: MutableState<String>) = state.value
internal fun setName(state: MutableState<String>, value: String) { state.value = value }
internal fun setSelName(state: MutableState<String>, value: String) { state.value = value }
/**
 * These four setters store an empty string when given null, so the text fields bound to these
 * states never hold null.
 */
internal fun setAuthor(state: MutableState<String>, value: String?) { state.value = value ?: "" }
internal fun setQq(state: MutableState<String>, value: String?) { state.value = value ?: "" }
internal fun setVersionCode(state: MutableState<String>, value: String?) { state.value = value ?: "" }
internal fun setVersionName(state: MutableState<String>, value: String?) { state.value = value ?: "" }
/**
 * The caller owns each holder, and these functions only read or replace its current value.
 */
internal fun getProjectName(state: MutableState<String>) = state.value
internal fun setProjectName(state: MutableState<String>, value: String) { state.value = value }
internal fun getProjectAuthor(state: MutableState<String>) = state.value
internal fun setProjectAuthor(state: MutableState<String>, value: String) { state.value = value }
