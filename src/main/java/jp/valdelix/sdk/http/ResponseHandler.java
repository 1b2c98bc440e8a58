package jp.valdelix.sdk.http;

import a.a.a.ae;
import a.a.a.c.k;
import a.a.a.c.q;
import a.a.a.s;

class ResponseHandler implements q {
    final CookieSyncTask task;

    ResponseHandler(CookieSyncTask task) {
        this.task = task;
    }

    /** {@inheritDoc} */
    @Override
    public Object a(s response) throws k {
        return readResponse(response);
    }

    public String readResponse(s response) throws k {
        try {
            if (response == null) {
                throw new k(500, "response is null");
            }

            ae sl = response.a();
            if (sl.b() != 200) {
                throw new k(sl.b(), sl.c());
            }

            return a.a.a.n.d.a(response.b(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            throw new k(500, "response is null");
        }
    }
}
