package com.garbenor.waiqing.locate.sm;

/**
 * 定位状态机的一个状态，名字即它的id。
 */
public abstract class XBState implements IState{

	protected XBStateMachine mSm;
	protected String mId;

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
