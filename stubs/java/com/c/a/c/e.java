// Stand-in for the Qiniu resumable-upload recorder (com.c.a.c.e): uploads here are single requests, so it records nothing.
package com.c.a.c;

public interface e {
}
