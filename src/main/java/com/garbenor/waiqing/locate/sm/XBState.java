package com.garbenor.waiqing.locate.sm;

/**
 * A state of the location state machine; its name is its id.
 */
public abstract class XBState implements IState{

	protected XBStateMachine mSm;
	protected String mId;

	/**
	 * getName returns this id. enter, active and exit do nothing unless a subclass overrides them.
	 */
	public XBState(XBStateMachine sm,String id){
		mSm = sm;
		mId = id;
	}

	@Override
	public void enter() {
	}

	@Override
	public void active() {
	}

	@Override
	public void exit() {
	}

	@Override
	public String getName() {
		return mId;
	}
}
