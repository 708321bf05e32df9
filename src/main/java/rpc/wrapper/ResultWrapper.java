/*
 * Abstract result whose wrapResult hands itself to ResultFactory.fromResponse inside a
 * ResponseWrapper. When the instance also implements ReplyWrapperMarker, its wrapped value is
 * first rebuilt through ResultFactory.fromValueSource with a ValueSourceWrapper, and that rebuilt
 * result is wrapped instead.
 */
package rpc.wrapper;

import functions.EventSink;

import operators.ReplyWrapperMarker;
import operators.ResponseWrapper;
import operators.ValueSourceWrapper;

import plugins.ResultFactory;

import reactive.ResultBase;

public abstract class ResultWrapper extends ResultBase {
    public abstract void deliver(EventSink eventSink);

    private ResultWrapper resolveWrapped() {
        if (this instanceof ReplyWrapperMarker) {
            return ResultFactory.fromValueSource(new ValueSourceWrapper(((ReplyWrapperMarker) this).getWrapped()));
        }
        return this;
    }

    public ResultBase wrapResult() {
        return ResultFactory.fromResponse(new ResponseWrapper(resolveWrapped()));
    }
}
