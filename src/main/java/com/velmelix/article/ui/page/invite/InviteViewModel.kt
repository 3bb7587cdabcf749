/*
 * Declares a Hilt-injected ViewModel that takes no dependencies and holds no state or methods.
 */
package com.velmelix.article.ui.page.invite

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class InviteViewModel @Inject constructor() : ViewModel()
