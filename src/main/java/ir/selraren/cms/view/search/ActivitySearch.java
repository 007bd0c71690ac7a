/*
 * Search screen with one recycler view that shows either stored search history or suggestions from
 * SuggestionViewModel for the typed text. Typed text reaches the view model through
 * SearchTextWatcher and onQueryChanged. The view model's LiveData then swaps the adapter between
 * history and suggestions. Picking a suggestion or a history entry, or pressing the keyboard's
 * search action, calls openResult. When launched by the widget action, openResult starts
 * ActivityMain; otherwise it broadcasts a search intent and then finishes. Voice input checks the
 * audio permission, runs SpeechRecognizer and writes the first match into the input box, which
 * then goes through the same text watcher.
 */
package ir.selraren.cms.view.search;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import ir.dalrario.common.utils.PermissionUtils;
import ir.dalrario.gviews.scroll.ScrollViewCallbacks;
import ir.selraren.R;
import ir.selraren.cms.binding.SearchBaseBinding;
import ir.selraren.cms.model.NetworkState;
import ir.selraren.cms.model.SearchHistory;
import ir.selraren.cms.model.Suggestion;
import ir.selraren.cms.view.home.ActivityMain;
import ir.selraren.cms.viewmodel.SuggestionViewModel;

import java.util.ArrayList;
import java.util.List;

public class ActivitySearch extends AppCompatActivity
        implements
        ScrollViewCallbacks,
        SearchActionListener,
        SearchTextWatcher.QueryListener {


    private static final String TAG = ActivitySearch.class.getSimpleName();

    private SearchBaseBinding binding;

    private SuggestionViewModel viewModel;

    private SuggestionAdapter suggestionAdapter;

    private SearchHistoryAdapter historyAdapter;

    private SearchTextWatcher textWatcher;

    /**
     * Passed to suggestionAdapter at construction and only cleared and refilled in place, never
     * reassigned. Whether it is empty also tells showHistories if suggestions are on screen.
     */
    private List<Suggestion> suggestions = new ArrayList<>();

    /**
     * Passed to historyAdapter at construction and refilled in place by showHistories.
     */
    private List<SearchHistory> histories = new ArrayList<>();

    private SpeechRecognizer speechRecognizer;

    private VoiceRecognitionListener recognitionListener;

    /**
     * True between onBeginningOfSpeech and onEndOfSpeech; outside that window the visualizer is
     * given 0.
     */
    private boolean speaking;

    /**
     * Set when the activity was started with the widget search action. It makes openResult start
     * ActivityMain instead of sending a broadcast.
     */
    private boolean widgetSearch;


    public static void start(AppCompatActivity source) {
        launchActivity(source, new Intent(source, ActivitySearch.class));
    }

    public static void startWithQuery(AppCompatActivity source, String query) {
        Intent intent = new Intent(source, ActivitySearch.class);
        intent.putExtra("extra.search.QUERY", query);
        launchActivity(source, intent);
    }

    /**
     * With 0 as the enter animation and fade_out as the exit animation, the calling screen fades
     * out while this one appears without an animation of its own.
     */
    private static void launchActivity(AppCompatActivity source, Intent intent) {
        source.startActivity(intent);
        source.overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search);
        binding.setPresenter(this);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setPreserveFocusAfterLayout(false);
        binding.recyclerView.setScrollViewCallbacks(this);

        suggestionAdapter = new SuggestionAdapter(suggestions, this::onSuggestionClicked);
        historyAdapter = new SearchHistoryAdapter(histories, this::onHistoryClicked);
        // History is shown first; showSuggestions switches adapters once suggestions arrive.
        binding.recyclerView.setAdapter(historyAdapter);

        textWatcher = new SearchTextWatcher(this);
        binding.inputSearch.setOnEditorActionListener(this::onEditorAction);

        String query = getIntent().getStringExtra("extra.search.QUERY");
        if (!TextUtils.isEmpty(query)) {
            binding.inputSearch.setText(query);
        }

        // The view model is created with the same preset query. The text watcher is attached only
        // afterwards, so setting the text above does not pass through onQueryChanged.
        viewModel = SuggestionViewModel.create(this, query);
        binding.inputSearch.addTextChangedListener(textWatcher);
        binding.inputSearch.requestFocus();

        // The refreshing indicator starts on only when a preset query filled the box.
        boolean haveQuery = binding.inputSearch.getText().length() > 0;
        binding.setRefreshing(haveQuery);

        binding.imageEmpty.setOnClickListener(this::onBackClicked);

        viewModel.observeSuggestions(this, this::showSuggestions);
        viewModel.observeLoadState(this, this::showNetworkState);
        viewModel.observeHistory(this, this::showHistories);
        viewModel.observeLoading(this, this::setLoading);

        boolean voiceSearch = getIntent().getBooleanExtra("extra.search.VOICE_SEARCHE", false);
        widgetSearch = "selraren.cms.action.WIDGET_SEARCH".equals(getIntent().getAction());

        // A launch flagged for voice goes straight to the permission check and recognition.
        if (voiceSearch)
            startVoiceSearch();
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * The list is cleared first in both branches. A null or empty result therefore falls back to
     * the history adapter and leaves no old suggestions behind. A non-empty result switches to the
     * suggestion adapter and refills the list.
     */
    private void showSuggestions(List<Suggestion> suggestions) {

        this.suggestions.clear();

        binding.recyclerView.scheduleLayoutAnimation();

        if (suggestions == null || suggestions.isEmpty()) {
            binding.recyclerView.setAdapter(historyAdapter);
        } else {
            binding.recyclerView.setAdapter(suggestionAdapter);
            this.suggestions.addAll(suggestions);
        }
    }


    private void showHistories(List<SearchHistory> histories) {
        // While suggestions are on screen, history updates are ignored so they do not replace
        // them.
        if (!suggestions.isEmpty())
            return;
        this.histories.clear();
        if (histories != null && !histories.isEmpty()) {
            this.histories.addAll(histories);
        }
        binding.recyclerView.scheduleLayoutAnimation();
        binding.recyclerView.setAdapter(historyAdapter);
    }

    private void setLoading(boolean status) {
        binding.setSearching(!status);
    }

    private void showNetworkState(NetworkState state) {
        // FAILED only hides the loading indicator, the same as SUCCESS; no error is shown here.
        switch (state.status) {
            case LOADING:
                binding.setLoading(true);
                break;
            case SUCCESS:
                binding.setLoading(false);
                break;
            case FAILED:
                binding.setLoading(false);
                break;
        }
    }

    public boolean onEditorAction(TextView inputView, int actionId, KeyEvent event) {

        // Returning false leaves the key to default handling, for any action other than search or
        // an empty box.
        if (actionId != EditorInfo.IME_ACTION_SEARCH || inputView.getText().length() == 0)
            return false;

        String query = inputView.getText().toString().trim();
        // The trimmed query needs at least two characters. For example, " a " trims to "a" and is
        // ignored, while "ab" opens results with type "query" and both ids 0.
        if (query.length() > 1) {
            openResult("query", 0, 0, query);
            return true;
        }
        return false;
    }

    /**
     * Both branches put the same extras. For type "query" the title doubles as the query extra.
     */
    private void openResult(String type, long conceptId, long serverId, String title) {

        if (widgetSearch) {
            Intent i = new Intent(this, ActivityMain.class);
            i.setAction("selraren.cms.action.WIDGET_SEARCH");
            i.putExtra("extra.search.TYPE", type);
            i.putExtra("extra.search.TITLE", title);
            if ("query".equals(type))
                i.putExtra("extra.search.QUERY", title);
            i.putExtra("extra.search.LOCAL_ID", conceptId);
            i.putExtra("extra.search.SERVER_ID", serverId);
            startActivity(i);
            // The widget path hands off to ActivityMain and closes this screen at once.
            finish();
            return;
        }

        // Otherwise the result is broadcast with the action SearchReceiver handles. No
        // package-flag extra is added, so the receiver reads false for it.
        Intent i = new Intent("selraren.cms.action.SEARCH");
        i.putExtra("extra.search.TYPE", type);
        i.putExtra("extra.search.TITLE", title);
        if ("query".equals(type))
            i.putExtra("extra.search.QUERY", title);
        i.putExtra("extra.search.LOCAL_ID", conceptId);
        i.putExtra("extra.search.SERVER_ID", serverId);
        sendBroadcast(i);

        // This screen finishes 400 ms after the broadcast is sent.
        binding.getRoot().postDelayed(this::dismissKeyboard, 400);
    }

    private void dismissKeyboard() {
        // Finishes the activity after its exit transition, if there is one.
        androidx.core.app.ActivityCompat.finishAfterTransition(this);
    }

    @Override
    public void onDownMotionEvent() {

    }

    /**
     * Empty, though resetSearch calls it directly with 0.
     */
    @Override
    public void onScrollChanged(int scrollY) {

    }

    /**
     * Empty text resets the search. Any other text turns the refreshing indicator on, even "a",
     * which then returns below without reaching the view model.
     */
    @Override
    public void onQueryChanged(String query) {
        if (query == null)
            return;

        if (query.length() == 0) {
            resetSearch();
        } else {
            binding.setRefreshing(true);
        }

        String formmatedQuery = query.trim();
        // Only trimmed queries of two or more characters reach the view model, and not when they
        // equal the current query.
        if (formmatedQuery.length() <= 1)
            return;
        if (TextUtils.equals(viewModel.getQuery(), formmatedQuery))
            return;

        viewModel.setQuery(formmatedQuery);
    }

    @Override
    public void clearQuery() {
        binding.inputSearch.setText("");
    }

    /**
     * Only suggestions are cleared and their adapter notified; the histories list is left as it
     * is.
     */
    private void resetSearch() {
        binding.setLoading(false);
        viewModel.clear();
        binding.setRefreshing(false);
        suggestions.clear();
        suggestionAdapter.notifyDataSetChanged();
        binding.recyclerView.setCurrentScrollY(0);
        binding.recyclerView.setLoading(false);
        onScrollChanged(0);
    }

    @Override
    public void startVoiceSearch() {
        // Request code 124 must match the case in onRequestPermissionsResult. When this check does
        // not return true, recognition starts only after that callback reports acceptance.
        if (PermissionUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO, 124))
            startSpeechRecognition();
    }

    private void onSuggestionClicked(View v, Suggestion suggestion) {
        if (suggestion == null)
            return;
        openResult(suggestion.getType(), suggestion.getId(), suggestion.getServerId(), suggestion.getTitle());
    }

    private void onHistoryClicked(View v, SearchHistory history) {
        if (history == null)
            return;
        // History entries give 0 as the local id and their search id as the server id.
        openResult(history.getType(), 0, history.getSearchId(), history.getTitle());
    }

    @Override
    protected void onDestroy() {
        if (textWatcher != null)
            binding.inputSearch.removeTextChangedListener(textWatcher);

        // The recognizer is created lazily and kept for later voice searches, so it is stopped and
        // destroyed only here.
        if (speechRecognizer != null) {
            speechRecognizer.stopListening();
            speechRecognizer.destroy();
        }

        super.onDestroy();
    }

    /**
     * Asks for free-form speech in the "fa" language tag, with at most 6 candidates. The
     * recognizer and its listener are created on the first call and reused on later ones.
     */
    private void startSpeechRecognition() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 6);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa");
        if (speechRecognizer == null) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        }
        if (recognitionListener == null) {
            recognitionListener = new VoiceRecognitionListener();
        }
        speechRecognizer.setRecognitionListener(recognitionListener);
        speechRecognizer.startListening(intent);
    }

    /**
     * Drives the visualizer and the input box from recognition events. Errors, buffers, partial
     * results and other events are ignored.
     */
    private class VoiceRecognitionListener implements RecognitionListener {

        @Override
        public void onReadyForSpeech(Bundle params) {
            // Selecting is turned on when the recognizer is ready and off again in onEndOfSpeech.
            binding.setSelecting(true);
        }

        @Override
        public void onBeginningOfSpeech() {
            speaking = true;
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            // Negative levels are clamped, so -2 dB shows as 0 and 5 dB as 5. Before speech begins
            // or after it ends, 0 is shown.
            binding.visualizer.setRms(speaking ? Math.max(rmsdB, 0) : 0);
        }

        @Override
        public void onBufferReceived(byte[] buffer) {

        }

        @Override
        public void onEndOfSpeech() {
            speaking = false;
            binding.setSelecting(false);
        }

        @Override
        public void onError(int error) {

        }

        @Override
        public void onResults(Bundle results) {
             ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
             if (matches != null && !matches.isEmpty()) {
                 // Only the first match is used. Setting it as text fires the text watcher, so it
                 // is searched like typed input.
                 String query = matches.get(0);
                 binding.inputSearch.setText(query);
             }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {

        }

        @Override
        public void onEvent(int eventType, Bundle params) {

        }

    }


    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code returns without further handling.
        switch (requestCode) {
            case 124: {
                boolean accepted = PermissionUtils.handlePermissionResult(this, requestCode, permissions, grantResults, R.string.permission_request_again, R.string.permission_audio_not_grant_message);
                // Calls startVoiceSearch again, which checks the permission once more before
                // starting recognition.
                if (accepted)
                    startVoiceSearch();
                break;
            }
            default:
                return;
        }
    }
}
