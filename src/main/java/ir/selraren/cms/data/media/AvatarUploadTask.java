/*
 * Uploads a picture file to the profile-picture endpoint as a hand-built multipart body on a
 * background thread, and reports progress through the given LiveData as LOADING followed by
 * NO_CONNECTION, SUCCESS or FAILED. uploadAvatar streams the file into the request, then rewinds
 * the same stream to read the file into Base64, and then parses the JSON reply. On a zero status
 * it moves the file into the pictures directory and saves the Base64 text as the stored user's
 * avatar. Every failure path except no connection or no stored account deletes the file.
 */
package ir.selraren.cms.data.media;

import android.util.Base64;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.web.ApiClient;
import ir.selraren.cms.data.web.ExcludeFromRequestStrategy;
import ir.selraren.cms.data.web.ExcludeFromResponseStrategy;
import ir.selraren.cms.data.web.HttpConnections;
import ir.selraren.cms.model.Account;
import ir.selraren.cms.model.NetworkState;
import ir.selraren.cms.model.Resp;
import ir.selraren.cms.model.UserData;
import ir.selraren.cms.storage.StoragePaths;
import ir.selraren.cms.utils.HashUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AvatarUploadTask extends Thread {

    private static final String TAG = AvatarUploadTask.class.getSimpleName();

    private File file;
    private MutableLiveData<NetworkState> stateLiveData;

    public AvatarUploadTask(File file, MutableLiveData<NetworkState> stateLiveData) {
        this.file = file;
        this.stateLiveData = stateLiveData;
    }

    @Override
    public void run() {
        super.run();

        try {
            uploadAvatar();
        } catch (Exception e) {
            // Any exception thrown by uploadAvatar ends up here, including network, stream and
            // JSON parse errors, so the file is deleted and FAILED is posted.
            file.delete();
            stateLiveData.postValue(NetworkState.FAILED);
        }
    }

    private void uploadAvatar() throws Exception {
        // LOADING is posted before the network check, so observers see it even when NO_CONNECTION
        // follows at once.
        stateLiveData.postValue(NetworkState.LOADING);

        if (!ApiClient.isNetworkAvailable()) {
            stateLiveData.postValue(NetworkState.NO_CONNECTION);
            return;
        }

        Account account = DbRepo.get().getAccount();
        // Without a stored account there is no token to send, so the method returns without
        // posting another state and leaves the file in place.
        if (account == null) return;

        String url = "https://content.example/api/user/profile_pic";

        // Connect to server
        HttpURLConnection conn = HttpConnections.openUploadConnection(new URL(url));
        FileInputStream inputStream = null;
        try {
        conn.setRequestProperty("Authorization", "Bearer " + account.getToken());
        // The same boundary string opens the single part and, with a trailing "--", closes the
        // body, so it must not appear inside the file bytes.
        final String boundary = "*b*o*u*n*d*a*r*y*";
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        out.writeBytes("--" + boundary + "\r\n");
        out.writeBytes("Content-Disposition: form-data; name=\"avatar\";filename=\"avatar.jpg\"\r\n");
        out.writeBytes("\r\n");

        inputStream = new FileInputStream(file);

        // This count is taken before anything is read, and it sets the size of the buffer for the
        // second read that produces the Base64 copy.
        int bytesAvailable = inputStream.available();
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, bytesRead);
        }
        out.writeBytes("\r\n");
        out.writeBytes("--" + boundary + "--" + "\r\n");

        // Closing the output finishes the request body, so this must come before the response is
        // read.
        try {
            out.flush();
            out.close();
        } catch (Exception ignored) {
        }

        // Rewind so the whole file is read again for the locally stored copy
        inputStream.getChannel().position(0);
        byte[] byteBuffer = new byte[bytesAvailable];
        inputStream.read(byteBuffer);
        String avatarBase64 = Base64.encodeToString(byteBuffer, Base64.DEFAULT);

        try {
            inputStream.close();
        } catch (Exception ignored) {
        }

        // The body is read before the status code is checked, and any status other than 200 falls
        // through to the default branch.
        String jsonStr = HttpConnections.readResponse(conn);

        int respCode = conn.getResponseCode();
        switch (respCode) {

            case 200:
                Gson gson = new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                        .addSerializationExclusionStrategy(new ExcludeFromResponseStrategy())
                        .addDeserializationExclusionStrategy(new ExcludeFromRequestStrategy())
                        .create();

                Resp resp = gson.fromJson(jsonStr, Resp.class);
                if (resp != null && resp.status == 0) {
                    // The name is the MD5 of the fixed endpoint string, so each successful upload
                    // lands at the same path and replaces the earlier picture.
                    String userPicName = HashUtil.md5("https://content.example/api/user/profile_pic");

                    File newFile = new File(StoragePaths.getPicturesDir(), userPicName);
                    if (newFile.exists()) {
                        newFile.delete();
                    }
                    file.renameTo(newFile);

                    UserData userData = DbRepo.get().getUserData();
                    // The database keeps the Base64 text of the uploaded bytes, not the path of
                    // the renamed file.
                    userData.avatar = avatarBase64;
                    DbRepo.get().storeUserData(userData);

                    stateLiveData.postValue(NetworkState.SUCCESS);

                } else {
                    stateLiveData.postValue(NetworkState.FAILED);
                    file.delete();
                }
                break;

            // Non-200 codes delete the file and post FAILED.
            default:
                file.delete();
                stateLiveData.postValue(NetworkState.FAILED);
                break;
        }
        } finally {
            // This runs on every way out of the try, including thrown errors, so the connection is
            // released even when parsing or the rename fails.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
            conn.disconnect();
        }
    }
}
