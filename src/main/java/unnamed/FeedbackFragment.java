/*
 * Collects a support request (category, description, contact email and an optional downscaled
 * screenshot) and sends it off the main thread. submitFeedback validates the form in a fixed
 * order, marks a send as in progress and hands the data to supportTicketSubmitter on a worker
 * thread. The outcome comes back as a SupportTicketResultEvent on the main thread, which shows a
 * success dialog or an error dialog with a retry option and, where available, an email fallback.
 * The email path builds an Intent on a worker thread and delivers it as a
 * FeedbackToEmailIntentReadyEvent, whose handler starts it. The fragment is retained, so the
 * screenshot and the in-progress flag outlive configuration changes and setupViews redraws the
 * preview.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.core.androidclient.util.Logs;
import com.calrator.androidclient.activities.ConnectionActivity;
import com.calrator.androidclient.net.models.SupportTicketRequestData;
import com.calrator.androidclient.util.AppPreferences.LoginStore;
import com.calrator.androidclient.util.IntentLauncher;
import com.calrator.androidclient.util.VpnDialogs;
import com.calrator.androidclient.view.AdjustableImageView;
import com.calrator.androidstandaloneclient.R;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens for taps on the add-screenshot button and the preview image. submitFeedback is public
 * and is not bound to any view in this class.
 */
public class FeedbackFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set by injection in onCreate; supplies the prefilled email in setupViews.
     */
    LoginStore loginStore;
    /**
     * Builds email intents for the fallback path and reports whether email support is available.
     */
    SupportEmailIntentFactory feedbackSender;

    /**
     * Index of the prompt entry, the fifth and last item added in setupViews; readCategory treats
     * this position as no choice.
     */
    private final int defaultCategory = 4;
    /**
     * Only written by showCategory, which then applies it to the spinner; readCategory reads the
     * spinner, not this field.
     */
    private int selectedCategory = defaultCategory;
    private EditText emailField;
    private Spinner categorySpinner;
    /**
     * Downscaled picked image sent with the request; null means no attachment. Kept across
     * configuration changes because the instance is retained.
     */
    private Bitmap screenshot;
    /**
     * True from the moment a ticket is handed to the worker thread until an event handler clears
     * it; blocks a second send while one is running.
     */
    private boolean submitting;

    /**
     * Pixel bounds for the sampling loop in decodeScreenshot.
     */
    private final int maxScreenshotWidth = 1280;
    private final int maxScreenshotHeight = 800;

    /**
     * Success dialog shown after a ticket goes through; however it is closed, onDismiss then opens
     * ConnectionActivity as a task activity.
     */
    public static class FeedbackSentDialogFragment extends MessageDialog {

        public static FeedbackSentDialogFragment newInstance() {
            return new FeedbackSentDialogFragment();
        }

        @Override
        protected AlertDialog.Builder createBuilder(Bundle savedInstanceState) {
            // A null positive listener just closes the dialog, which still runs onDismiss.
            return super.createBuilder(savedInstanceState)
                    .setMessage(R.string.your_question_was_successfully_submitted)
                    .setTitle(R.string.success)
                    .setPositiveButton(R.string.ok, null);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            Intent intent = new Intent(getActivity(), ConnectionActivity.class);
            IntentLauncher.startTaskActivity(getActivity(), intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the injected fields, including loginStore, which setupViews reads; this must
        // happen before any view setup.
        getApp().getSessionComponent().inject(this);
        // Retains the instance across configuration changes so screenshot and submitting survive;
        // setupViews relies on this to redraw the preview.
        this.setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_fragment_feedback_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs first so the spinner has its adapter before showCategory selects a position.
        setupViews();
        // Preselects only on first creation; with saved state the spinner keeps what the user
        // picked. Example: the extra set to true on a fresh start selects position 1, the
        // purchasing entry.
        if (savedInstanceState == null && getActivity().getIntent().getBooleanExtra("SWITCH_TO_PURCHASE", false)) {
            showCategory(CategoryType.PURCHASE);
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Positions follow the order of the list built in setupViews, and NONE maps back to the prompt
     * at defaultCategory. Does nothing while there is no view.
     */
    private void showCategory(CategoryType categoryType) {
        if (getView() != null) {
            switch (categoryType) {
                case INSTALLATION:
                    selectedCategory = 0;
                    break;
                case PURCHASE:
                    selectedCategory = 1;
                    break;
                case CONNECTION:
                    selectedCategory = 2;
                    break;
                case OTHER:
                    selectedCategory = 3;
                    break;
                case NONE:
                    selectedCategory = defaultCategory;
                    break;
            }
            // categorySpinner is looked up lazily only here; setupViews works through a local
            // spinner reference instead.
            if (categorySpinner == null) {
                categorySpinner = (Spinner) getView().findViewById(R.id.feedback_sp_category);
            }
            categorySpinner.setSelection(selectedCategory);
        }
    }

    private enum CategoryType {
        INSTALLATION, PURCHASE, CONNECTION, OTHER, NONE
    }

    /**
     * Builds the category list, prefills the email and, for a retained instance that holds a
     * screenshot, restores the preview the recreated view lost.
     */
    private void setupViews() {
        if (getView() != null) {
            getView().findViewById(R.id.feedback_btn_add_screenshot).setOnClickListener(this);
            // Order matters: positions 0 to 3 match showCategory, and position 4 is the prompt
            // that readCategory rejects.
            final ArrayList<String> categories = new ArrayList<>();
            categories.add(getString(R.string.problem_installation));
            categories.add(getString(R.string.problem_purchasing));
            categories.add(getString(R.string.problem_connection));
            categories.add(getString(R.string.problem_other));
            categories.add(getString(R.string.please_select_category_of_request));
            final CategorySpinnerAdapter adapter = new CategorySpinnerAdapter(getActivity(), categories,
                    android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(R.layout.new_feedback_category_dropdown);
            final Spinner sp = (Spinner) getView().findViewById(R.id.feedback_sp_category);
            sp.setAdapter(adapter);
            sp.setSelection(adapter.getCount());

            emailField = (EditText) getView().findViewById(R.id.feedback_et_email);
            // Prefilled from the stored login email; the user may edit it before validateEmail
            // checks it.
            emailField.setText(loginStore.getUserEmail());

            // Restores the preview after recreation: the add button is hidden and the image is
            // made clickable to open the replace or remove options.
            if (getRetainInstance() && screenshot != null) {
                getView().findViewById(R.id.feedback_btn_add_screenshot).setVisibility(View.GONE);
                getView().findViewById(R.id.feedback_ll_screenshot).setVisibility(View.VISIBLE);
                final AdjustableImageView screenshotImageView = (AdjustableImageView) getView().findViewById(R.id.feedback_iv_screenshot);
                screenshotImageView.setImageBitmap(screenshot);
                screenshotImageView.setVisibility(View.VISIBLE);
                screenshotImageView.setOnClickListener(this);
            }
        }
    }

    /**
     * Routes taps by view id; a null view or an unknown id is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.feedback_btn_add_screenshot:
                    pickImage();
                    break;
                case R.id.feedback_iv_screenshot:
                    showScreenshotOptions();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Checks run in the order category, description, email, and the first failure shows its own
     * error dialog and stops, so each tap shows at most one error. The submitting guard comes
     * after validation, so a repeated tap with an invalid form still shows the error.
     */
    public void submitFeedback() {
        if (getView() != null) {
            final String category = readCategory();
            if (category == null) {
                return;
            }
            final String description = readDescription();
            if (description == null) {
                return;
            }
            final String email = validateEmail();
            if (email == null) {
                return;
            }
            if (submitting) {
                // Send click was handled before, wait till it completes
                return;
            }
            // Focus is cleared before the keyboard is hidden.
            final View focusedView = getActivity().getCurrentFocus();
            if (focusedView != null) {
                focusedView.clearFocus();
            }
            // getCurrentFocus can return null, which makes getWindowToken throw; any exception
            // here is logged and reported to trackerBroadcaster, and sending continues.
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                Logs.verboseWithThrowable(getClass(), "Can`t hide soft keyboard", e);
                trackerBroadcaster.onFailure(e);
            }
            // Set before the thread starts, so a tap that arrives meanwhile hits the guard above.
            submitting = true;
            showSendingProgress();
            // Sending runs off the main thread, and nothing is returned here; the outcome is
            // handled by the SupportTicketResultEvent subscriber, which clears submitting.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The screenshot field is read when the thread runs, not when the user taps.
                    supportTicketSubmitter.submitSupportTicket(
                            getContext(),
                            category,
                            description,
                            email,
                            screenshot);
                }
            }).start();
        }
    }

    private String validateEmail() {
        String result = null;
        if (getView() != null) {
            final String email = emailField.getText().toString();
            final Pattern regex = Pattern.compile(".+@.+");
            final Matcher matcher = regex.matcher(email);

            if (email.isEmpty()) {
                VpnDialogs.showConfirmDialog(getFragmentManager(), getString(R.string.error), getString(R.string.error_empty_email));
            } else if (!matcher.matches()) {
                VpnDialogs.showConfirmDialog(getFragmentManager(), getString(R.string.error), getString(R.string.email_is_incorrect));
            } else {
                result = email;
            }
        }
        return result;
    }

    /**
     * Returns null on empty text after showing an error; the text is not trimmed, so spaces alone
     * pass.
     */
    private String readDescription() {
        String value = null;
        if (getView() != null) {
            final EditText description = (EditText) getView().findViewById(R.id.feedback_et_question);
            value = description.getText().toString();
            if (value.isEmpty()) {
                VpnDialogs.showConfirmDialog(getFragmentManager(), getString(R.string.error), getString(R.string.feedback_error_description));
                value = null;
            }
        }
        return value;
    }

    /**
     * Returns the selected entry's display text, which is its localized label, or null when the
     * prompt position is selected.
     */
    private String readCategory() {
        String value = null;
        if (getView() != null) {
            final Spinner spinner = (Spinner) getView().findViewById(R.id.feedback_sp_category);
            if (spinner.getSelectedItemPosition() == defaultCategory) {
                VpnDialogs.showConfirmDialog(getFragmentManager(), getString(R.string.error), getString(R.string.please_select_category_of_request));
            } else {
                value = spinner.getSelectedItem().toString();
            }
        }
        return value;
    }

    /**
     * Item 0 of screenshot_actions picks a new image. Item 1 removes the current one, restoring
     * the add button and clearing screenshot so no image is sent.
     */
    private void showScreenshotOptions() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(R.array.screenshot_actions, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        pickImage();
                        break;
                    case 1:
                        if (getView() != null) {
                            getView().findViewById(R.id.feedback_ll_screenshot).setVisibility(View.GONE);
                            getView().findViewById(R.id.feedback_btn_add_screenshot).setVisibility(View.VISIBLE);
                            screenshot = null;
                        }
                        break;
                }
            }
        });
        builder.create().show();
    }

    private void showSendingProgress() {
        VpnDialogs.showProgressDialog(
                getActivity(), getActivity().getSupportFragmentManager(), getString(R.string.please_wait), getString(R.string.sending_data));
    }

    /**
     * On KitKat and later it uses the document picker with CATEGORY_OPENABLE so the result can be
     * opened as a stream; older versions use ACTION_PICK. Request code 10 must match the case in
     * onActivityResult.
     */
    private void pickImage() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            intent = new Intent(Intent.ACTION_PICK);
        }
        intent.setType("image/*");
        startActivityForResult(intent, 10);
    }

    /**
     * Acts only on request 10 with RESULT_OK; a cancelled pick leaves any current screenshot in
     * place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getView() != null) {
            switch (requestCode) {
                case 10:
                    if (resultCode == Activity.RESULT_OK) {
                        Uri fullPhotoUri = data.getData();
                        Bitmap resizedImage;
                        try {
                            resizedImage = decodeScreenshot(fullPhotoUri);
                        } catch (FileNotFoundException e) {
                            VpnDialogs.showConfirmDialog(getFragmentManager(), getString(R.string.error), getString(R.string.error_pick_image));
                            e.printStackTrace();
                            break;
                        }
                        getView().findViewById(R.id.feedback_btn_add_screenshot).setVisibility(View.GONE);
                        getView().findViewById(R.id.feedback_ll_screenshot).setVisibility(View.VISIBLE);
                        final AdjustableImageView screenshotImageView = (AdjustableImageView) getView().findViewById(R.id.feedback_iv_screenshot);
                        screenshotImageView.setVisibility(View.VISIBLE);
                        screenshotImageView.setOnClickListener(this);
                        screenshotImageView.setImageBitmap(resizedImage);
                        // Replaces any earlier screenshot; this is the value later sent.
                        screenshot = resizedImage;
                    }
                default:
            }
        }
    }

    /**
     * Reads the stream twice: first for the dimensions only, then decoding with the chosen
     * inSampleSize. The factor grows only while both sides exceed the bounds. For example,
     * 4000x3000 ends at 4, while 1000x3000 stays at 1 and decodes at full size.
     */
    private Bitmap decodeScreenshot(Uri screenshotUri) throws FileNotFoundException {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(screenshotUri), null, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        while ((width / inSampleSize) > maxScreenshotWidth && (height / inSampleSize) > maxScreenshotHeight) {
            inSampleSize++;
        }
        // A new Options object, so bounds-only mode is off and pixels are decoded at the chosen
        // sample size.
        final BitmapFactory.Options newOptions = new BitmapFactory.Options();
        newOptions.inSampleSize = inSampleSize;
        return BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(screenshotUri), null, newOptions);
    }

    /**
     * Runs the same three checks as submitFeedback, but it neither checks nor sets submitting, and
     * it builds an email Intent from the form instead of submitting a ticket. Used by the email
     * fallback when the failed result carries no request data.
     */
    private void sendFeedbackWithoutCheck() {
        final String category = readCategory();
        if (category == null) {
            return;
        }
        final String description = readDescription();
        if (description == null) {
            return;
        }
        final String email = validateEmail();
        if (email == null) {
            return;
        }

        showSendingProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = feedbackSender.createSupportIntent(
                        getContext(),
                        category,
                        description,
                        email,
                        screenshot
                );
                // Posted sticky and delivered to the Intent handler on the main thread, which
                // starts the email activity and removes the sticky copy.
                EventBus.getDefault().postSticky(new FeedbackToEmailIntentReadyEvent(intent));
            }
        }).start();
    }

    /**
     * Sticky, so an outcome posted while unsubscribed is still delivered. A success shows the
     * sent dialog. A failure offers a retry and, when email support is
     * available, a fallback to email.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(final SupportTicketResultEvent error) {
        // Cleared first so that Retry can pass the guard in submitFeedback.
        submitting = false;
        // Closes the progress dialog opened by showSendingProgress.
        VpnDialogs.dismissProgressDialog(getActivity().getSupportFragmentManager());
        if (error.isSuccess()) {
            VpnDialogs.showDialogFragment(getFragmentManager(), FeedbackSentDialogFragment.newInstance());
        } else {
            String message = error.getMessage(getContext());
            // Without email support the negative button stays Cancel with no listener, which only
            // closes the dialog.
            int negativeBtn = R.string.cancel;
            DialogInterface.OnClickListener listener = null;
            if (feedbackSender.isEmailSupportAvailable(getContext())) {
                message += "\n";
                message += getString(R.string.send_feedback_via_email_additional_message);
                negativeBtn = R.string.send_feedback_via_email_button_title;
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Prefers the request data carried by the failed result; if it is null,
                        // the form is read and validated again.
                        final SupportTicketRequestData data = error.getRequestData();
                        if (data != null) {
                            showSendingProgress();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = feedbackSender.createSupportEmailIntent(getContext(), data);
                                    EventBus.getDefault().postSticky(new FeedbackToEmailIntentReadyEvent(intent));
                                }
                            }).start();
                        } else {
                            sendFeedbackWithoutCheck();
                        }
                    }
                };
            }
            // Retry reruns submitFeedback, so the form is validated again and uses the current
            // screenshot.
            new AlertDialog.Builder(getContext()).setTitle(R.string.error).setMessage(message).setPositiveButton(R.string.retry_button_title, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    submitFeedback();
                }
            }).setNegativeButton(negativeBtn, listener).show();
        }
        // Removing the sticky event stops it from being delivered again on the next registration.
        EventBus.getDefault().removeStickyEvent(error);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final FeedbackToEmailIntentReadyEvent event) {
        // Clears submitting and the progress dialog for either email path before launching the
        // intent.
        submitting = false;
        VpnDialogs.dismissProgressDialog(getActivity().getSupportFragmentManager());
        startActivity(event.getIntent());
        // Removes the stored sticky copy so that no later sticky subscriber gets the same intent.
        EventBus.getDefault().removeStickyEvent(event);
    }
}
