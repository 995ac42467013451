/*
 * Uploads one local file to a URL as a multipart HTTP POST with key and id fields. A dialog shows
 * the reply when it is not "1", and the file is deleted once the reply is "1".
 */
package uk.co.telvera.application.imageviewer;

import java.io.File;

import javax.swing.JOptionPane;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.MultipartPostMethod;

public class ImageUploader
{
    private String url;
    private String filename;
    private String id;

    public ImageUploader(String url, String filename, String id)
    {
        this.url = url;
        this.filename = filename;
        this.id = id;
    }

    public boolean upload()
    {
        // Starts false so that an exception caught below leaves the method returning failure.
        boolean result = false;
        try
        {
            HttpClient client = new HttpClient();
            MultipartPostMethod mPost = new MultipartPostMethod(url);
            // The timeout is in milliseconds, so this allows twenty seconds to connect.
            client.setConnectionTimeout(20000);

            File file = new File(filename);

            mPost.addParameter("key", "YOUR_UPLOAD_KEY");
            mPost.addParameter("id", this.id);
            mPost.addParameter("attachment", file);
            client.executeMethod(mPost);

            // the server answers "1" when the upload succeeded
            if (mPost.getResponseBodyAsString(1).equals("1"))
            {
                result = true;
            }
            else
            {
                JOptionPane.showMessageDialog(null, mPost.getResponseBodyAsString() +" "+ mPost.getStatusText(),
                    "Pesan", JOptionPane.INFORMATION_MESSAGE);
                result = false;
            }

            // This runs inside the try block, so an exception thrown earlier skips it.
            mPost.releaseConnection();
            // The local file is deleted only once the server has reported success.
            if (result)
                file.delete();
        }
        catch (Exception e)
        {
            // Errors are shown in a dialog and not rethrown, so the caller sees only false.
            JOptionPane.showMessageDialog(null, "Error : " + e.toString());
            e.printStackTrace();
        }

        return result;
    }

}
