/*
 * Apache ResponseHandler used by CookieSyncTask that turns a response into its body text, decoded
 * as UTF-8. Only status 200 counts as success. Any other status, a null response or an error while
 * reading the entity is raised as HttpResponseException, so the task's failure path runs.
 */
package jp.valdelix.sdk.http;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.EntityUtils;

class ResponseHandler implements org.apache.http.client.ResponseHandler {
    final CookieSyncTask task;

    ResponseHandler(CookieSyncTask task) {
        this.task = task;
    }

    /** {@inheritDoc} */
    @Override
    public Object handleResponse(HttpResponse response) throws HttpResponseException {
        return readResponse(response);
    }

    public String readResponse(HttpResponse response) throws HttpResponseException {
        try {
            if (response == null) {
                throw new HttpResponseException(500, "response is null");
            }

            StatusLine sl = response.getStatusLine();
            // Other 2xx codes such as 204 are also rejected, and the exception carries the
            // server's status code and reason phrase.
            if (sl.getStatusCode() != 200) {
                throw new HttpResponseException(sl.getStatusCode(), sl.getReasonPhrase());
            }

            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (HttpResponseException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            // Read errors are reported with code 500 and the same message used for a null
            // response.
            throw new HttpResponseException(500, "response is null");
        }
    }
}
