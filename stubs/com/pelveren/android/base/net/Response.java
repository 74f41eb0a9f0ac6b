/*
 * Stand-in for the maker's HTTP library com.pelveren.android.base.net (not in the tree): the answer
 * type of a request. The app only names the type (unnamed.HttpRequestBuilder), so it has no
 * members here.
 */
package com.pelveren.android.base.net;

public class Response {
}
