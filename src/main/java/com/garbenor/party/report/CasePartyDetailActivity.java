/*
 * Detail screen for party reports, reusing the masses case detail screen unchanged.
 */
package com.garbenor.party.report;

import com.garbenor.socialgov.masses.report.CaseMassesDetailActivity;

public class CasePartyDetailActivity extends CaseMassesDetailActivity{
}
