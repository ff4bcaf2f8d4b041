package com.veltarel.activity;

import android.webkit.WebChromeClient;

/**
 * XyQuestionnaireActivity 的 WebChromeClient
 */
class QuestionnaireChromeClient extends WebChromeClient {
    /**
     * Default chrome handling for the questionnaire WebView; nothing is overridden.
     */
    final XyQuestionnaireActivity activity;

    QuestionnaireChromeClient(XyQuestionnaireActivity activity) {
        this.activity = activity;
    }
}
