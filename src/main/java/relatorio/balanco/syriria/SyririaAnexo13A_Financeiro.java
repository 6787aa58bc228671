/*
 * Builds report totals for one organ by reading each month's stored XML balance exports from
 * CONTABIL_TRIBUNAL_ARQUIVO and summing amounts by account-code prefix. getXMLValues does all the
 * work in three stages. The first pass parses the ledger-account XML of each month and sums debit
 * and credit movement per row, plus opening balances in month 1 and closing balances in month 13.
 * The second pass parses the current-account XML of the same months and subtracts commitment
 * figures from rows 23 to 25. Only then are the local sums added to the instance totals and each
 * row's net split into resultado_receita or resultado_despesa. The four-argument constructor must
 * be used first, because it is the only one that sets acesso.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;
import java.util.Vector;

/**
 * Accumulates, per report row, the debit movement (total_hNN) and credit movement (total_iNN) of
 * fixed account-code prefixes, read from each month's stored SYRIRIA XML. It also collects opening
 * balances (c39 to c42), closing balances (d22/d23, g22/g23) and two result sides. Every amount is
 * rounded to two decimals as it is added.
 */
public class SyririaAnexo13A_Financeiro {

	/**
	 * Movement list of the month most recently parsed in the first pass. Each month replaces it,
	 * so after getXMLValues it holds only the last month read.
	 */
	private List<MovimentoMensal_> contasContabeis;
	/**
	 * Current-account document of the month most recently parsed in the second pass. Like
	 * contasContabeis, each month replaces it, and the loop at the end of that pass reads from it.
	 */
	private DetalheMovimentoMensal_ balancete_corrente;
	/**
	 * Database access for every query and connection in getXMLValues. Only the four-argument
	 * constructor sets it; with the other constructors it stays null and getXMLValues cannot run.
	 */
	private Acesso acesso;

	private static final String where_contabil = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
	private static final String and = "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";

	/**
	 * Concatenated unquoted into the ID_ORGAO condition of every query, so its text must form a
	 * valid SQL value in that position.
	 */
	private String orgao;
	/**
	 * Stored and returned by the accessors, but the queries filter the year with Global.exercicio
	 * instead.
	 */
	private int exercicio;
	/**
	 * Upper limit of the months read by getXMLValues. The value 13 also enables the
	 * closing-balance logic, and 1 reads only the first month; see the mes_ computation.
	 */
	private int mes; 
        
	/**
	 * Running results that only grow: getXMLValues adds each row's positive net to one side or the
	 * other. Package-private, so code in the same package can read or set them directly.
	 */
	double resultado_receita;
	double resultado_despesa;
	/**
	 * Opening balances, taken only from the first month's XML, in each case from
	 * getSaldoInicialDbl.
	 */
	private double total_c39;
	private double total_c40;
	private double total_c41;
	private double total_c42;

	/**
	 * Debit (f32) and credit (c32) movement of accounts starting 218810000. The same amounts are
	 * also taken off row 28 before it is finalised.
	 */
	private double total_f32;
	private double total_c32;

	/**
	 * Closing balances from month 13. d22 and d23 receive the same 451 amounts, and g22 and g23
	 * the same 351 amounts, so each pair ends equal unless the constructor seeded them
	 * differently.
	 */
	private double total_d22, total_g22;
	private double total_d23, total_g23;

	/**
	 * Each pair holds debit movement (hNN) and credit movement (iNN) for one row. getXMLValues
	 * adds to them, so they keep what the constructor or an earlier call left.
	 */
	private double total_h12, total_i12;
	private double total_h13, total_i13;
	/**
	 * The deducao pair holds movement of the 1141109 to 1141114 prefixes, which is taken off row
	 * 14 when the row is finalised.
	 */
	private double total_h14, total_i14,total_deducao_h14,total_deducao_i14;
	private double total_h15, total_i15;
	private double total_h16, total_i16;
	private double total_h18, total_i18;
	private double total_h19, total_i19;
	private double total_h20, total_i20;
	private double total_h21, total_i21;
	private double total_h23, total_i23;
	private double total_h24, total_i24;
	private double total_h25, total_i25;
	private double total_h26, total_i26;
	private double total_h27, total_i27;
	private double total_h28, total_i28;
	private double total_h29, total_i29;
	private double total_h30, total_i30;
	private double total_h31, total_i31;
	private double total_h32, total_i32;
	private double total_h33, total_i33;
	private double total_h34, total_i34;
	private double total_h35, total_i35;
	private double total_h36, total_i36;
	private double total_h37, total_i37;
	private double total_h38, total_i38;
	private double total_h39, total_i39;

	/**
	 * Leaves every field at its default, including a null acesso, so this instance can only serve
	 * as a value holder.
	 */
	public SyririaAnexo13A_Financeiro() {}

	/**
	 * The constructor that getXMLValues needs. orgao and mes shape the queries, and acesso
	 * supplies the database connection.
	 */
	public SyririaAnexo13A_Financeiro(String orgao, int exercicio, int mes, Acesso acesso){
		this.orgao = orgao;
		this.exercicio = exercicio;
		this.mes = mes;
		this.acesso = acesso;
	}

	public String getOrgao(){
		return orgao;
	}

	/**
	 * A change takes effect on the next getXMLValues call, because orgao is read while the SQL
	 * strings are built.
	 */
	public void setOrgao(String orgao){
		this.orgao = orgao;
	}

	public int getExercicio(){
		return exercicio;
	}

	/**
	 * Affects only this field; the queries still use Global.exercicio.
	 */
	public void setExercicio(int exercicio){
		this.exercicio = exercicio;
	}

	public int getMes(){
		return mes;
	}

	/**
	 * Sets the month range for the next getXMLValues call. See the mes_ rule for how 1 and 13 are
	 * treated.
	 */
	public void setMes(int mes){
		this.mes = mes;
	}

	/**
	 * Builds an instance with preset totals and results, with one parameter per field except
	 * h22/i22 and h29's missing local counterpart. It sets no orgao, mes or acesso, so
	 * getXMLValues cannot run on it; any later run would add on top of these values.
	 */
	public SyririaAnexo13A_Financeiro(double resultado_receita, double resultado_despesa,
			double total_c39,
			double total_c40,
			double total_c41,
			double total_c42,		
			double total_f32, double total_c32,
			double total_d22, double total_d23,
			double total_g22, double total_g23,
			double total_h12, double total_h13, double total_h14, double total_deducao_h14, double total_h15, double total_h16,
			double total_h18, double total_h19, double total_h20, double total_h21,
			double total_h23, double total_h24, double total_h25, double total_h26, double total_h27, double total_h28, double total_h29,
			double total_h30, double total_h31, double total_h32, double total_h33, double total_h34, double total_h35, double total_h36, double total_h37,
			double total_h38, double total_h39, double total_i12, double total_i13, double total_i14, double total_deducao_i14, double total_i15, double total_i16,
			double total_i18, double total_i19, double total_i20, double total_i21, double total_i23, double total_i24, double total_i25, double total_i26,
			double total_i27, double total_i28, double total_i29, double total_i30, double total_i31, double total_i32, double total_i33, double total_i34,
			double total_i35, double total_i36, double total_i37, double total_i38, double total_i39){
		this.resultado_receita = resultado_receita;
		this.resultado_despesa = resultado_despesa;

		this.total_c39 = total_c39;
		this.total_c40 = total_c40;
		this.total_c41 = total_c41;
		this.total_c42 = total_c42;		

		this.total_f32 = total_f32;
		this.total_c32 = total_c32;
		this.total_d22 = total_d22; 
		this.total_d23 = total_d23;
		this.total_g22 = total_g22;
		this.total_g23 = total_g23;

		this.total_h12 = total_h12;
		this.total_h13 = total_h13;
		this.total_h14 = total_h14;
		this.total_deducao_h14 = total_deducao_h14;
		this.total_h15 = total_h15;
		this.total_h16 = total_h16;
		this.total_h18 = total_h18;
		this.total_h19 = total_h19;
		this.total_h20 = total_h20;
		this.total_h21 = total_h21;
		this.total_h23 = total_h23;
		this.total_h24 = total_h24;
		this.total_h25 = total_h25;
		this.total_h26 = total_h26;
		this.total_h27 = total_h27;
		this.total_h28 = total_h28;
		this.total_h29 = total_h29;
		this.total_h30 = total_h30;
		this.total_h31 = total_h31;
		this.total_h32 = total_h32;
		this.total_h33 = total_h33;
		this.total_h34 = total_h34;
		this.total_h35 = total_h35;
		this.total_h36 = total_h36;
		this.total_h37 = total_h37;
		this.total_h38 = total_h38;
		this.total_h39 = total_h39;

		this.total_i12 = total_i12;
		this.total_i13 = total_i13;
		this.total_i14 = total_i14;
		this.total_deducao_i14 = total_deducao_i14;
		this.total_i15 = total_i15;
		this.total_i16 = total_i16;
		this.total_i18 = total_i18;
		this.total_i19 = total_i19;
		this.total_i20 = total_i20;
		this.total_i21 = total_i21;
		this.total_i23 = total_i23;
		this.total_i24 = total_i24;
		this.total_i25 = total_i25;
		this.total_i26 = total_i26;
		this.total_i27 = total_i27;
		this.total_i28 = total_i28;
		this.total_i29 = total_i29;
		this.total_i30 = total_i30;
		this.total_i31 = total_i31;
		this.total_i32 = total_i32;
		this.total_i33 = total_i33;
		this.total_i34 = total_i34;
		this.total_i35 = total_i35;
		this.total_i36 = total_i36;
		this.total_i37 = total_i37;
		this.total_i38 = total_i38;
		this.total_i39 = total_i39;

	}

	public double getResultado_receita() {
		return resultado_receita;
	}

	public double getResultado_despesa() {
		return resultado_despesa;
	}

	public double getTotal_c39() {
		return total_c39;
	}

	public double getTotal_c40() {
		return total_c40;
	}

	public double getTotal_c41() {
		return total_c41;
	}

	public double getTotal_c42() {
		return total_c42;
	}

	public double getTotal_f32() {
		return total_f32;
	}
	
	public double getTotal_c32() {
		return total_c32;
	}
	
	public double getTotal_d22() {
		return total_d22;
	}
	
	public double getTotal_d23() {
		return total_d23;
	}
	
	public double getTotal_g22() {
		return total_g22;
	}
	
	public double getTotal_g23() {
		return total_g23;
	}

	public double getTotal_h12() {
		return total_h12;
	}

	public double getTotal_h13() {
		return total_h13;
	}

	public double getTotal_h14() {
		return total_h14;
	}
	
	public double getTotal_deducao_h14() {
		return total_deducao_h14;
	}

	public double getTotal_h15() {
		return total_h15;
	}

	public double getTotal_h16() {
		return total_h16;
	}

	public double getTotal_h18() {
		return total_h18;
	}

	public double getTotal_h19() {
		return total_h19;
	}

	public double getTotal_h20() {
		return total_h20;
	}

	public double getTotal_h21() {
		return total_h21;
	}

	public double getTotal_h23() {
		return total_h23;
	}

	public double getTotal_h24() {
		return total_h24;
	}

	public double getTotal_h25() {
		return total_h25;
	}

	public double getTotal_h26() {
		return total_h26;
	}

	public double getTotal_h27() {
		return total_h27;
	}

	public double getTotal_h28() {
		return total_h28;
	}

	public double getTotal_h29() {
		return total_h29;
	}

	public double getTotal_h30() {
		return total_h30;
	}

	public double getTotal_h31() {
		return total_h31;
	}

	public double getTotal_h32() {
		return total_h32;
	}

	public double getTotal_h33() {
		return total_h33;
	}

	public double getTotal_h34() {
		return total_h34;
	}

	public double getTotal_h35() {
		return total_h35;
	}

	public double getTotal_h36() {
		return total_h36;
	}

	public double getTotal_h37() {
		return total_h37;
	}

	public double getTotal_h38() {
		return total_h38;
	}

	public double getTotal_h39() {
		return total_h39;
	}

	public double getTotal_i12() {
		return total_i12;
	}

	public double getTotal_i13() {
		return total_i13;
	}
	public double getTotal_i14() {
		return total_i14;
	}

	public double getTotal_deducao_i14() {
		return total_deducao_i14;
	}

	public double getTotal_i15() {
		return total_i15;
	}

	public double getTotal_i16() {
		return total_i16;
	}

	public double getTotal_i18() {
		return total_i18;
	}

	public double getTotal_i19() {
		return total_i19;
	}

	public double getTotal_i20() {
		return total_i20;
	}

	public double getTotal_i21() {
		return total_i21;
	}

	public double getTotal_i23() {
		return total_i23;
	}

	public double getTotal_i24() {
		return total_i24;
	}

	public double getTotal_i25() {
		return total_i25;
	}

	public double getTotal_i26() {
		return total_i26;
	}

	public double getTotal_i27() {
		return total_i27;
	}

	public double getTotal_i28() {
		return total_i28;
	}

	public double getTotal_i29() {
		return total_i29;
	}

	public double getTotal_i30() {
		return total_i30;
	}

	public double getTotal_i31() {
		return total_i31;
	}

	public double getTotal_i32() {
		return total_i32;
	}

	public double getTotal_i33() {
		return total_i33;
	}

	public double getTotal_i34() {
		return total_i34;
	}

	public double getTotal_i35() {
		return total_i35;
	}

	public double getTotal_i36() {
		return total_i36;
	}

	public double getTotal_i37() {
		return total_i37;
	}

	public double getTotal_i38() {
		return total_i38;
	}

	public double getTotal_i39() {
		return total_i39;
	}

	public void getPCValues(){
	}

	/**
	 * Runs the ledger pass, then the current-account pass, then the aggregation into fields.
	 * Totals grow on every call and are never reset, so calling it twice doubles the contributed
	 * amounts. It returns early without touching any field if the inner current-account fallback
	 * finds no XML, and it throws RuntimeException on a decompression failure or an unreadable
	 * row.
	 */
	public void getXMLValues(){

		// Local sums for this call only. They are filled by both passes and added to the fields at
		// the end, so a failure midway leaves the fields unchanged.
		double resultado_c_isolado = 0.0;
		double resultado_d_isolado = 0.0;		
		double total_c39_isolado = 0.0;
		double total_c40_isolado = 0.0;
		double total_c41_isolado = 0.0;
		double total_c42_isolado = 0.0;		

		double total_d22_isolado = 0.0;
		double total_d23_isolado = 0.0;

		double total_g22_isolado = 0.0;
		double total_g23_isolado = 0.0;

		double total_h12_isolado = 0.0;
		double total_h13_isolado = 0.0;
		double total_h14_isolado = 0.0;
		double deducao_h14_isolado = 0.0;
		double total_h15_isolado = 0.0;
		double total_h16_isolado = 0.0;
		double total_h18_isolado = 0.0;
		double total_h19_isolado = 0.0;
		double total_h20_isolado = 0.0;
		double total_h21_isolado = 0.0;
		double total_h23_isolado = 0.0;
		double total_h24_isolado = 0.0;
		double total_h25_isolado = 0.0;
		double total_h26_isolado = 0.0;
		double total_h27_isolado = 0.0;
		double total_h28_isolado = 0.0;
		double total_h30_isolado = 0.0;
		double total_h31_isolado = 0.0;
		double total_h32_isolado = 0.0;
		double total_h33_isolado = 0.0;
		double total_h34_isolado = 0.0;
		double total_h35_isolado = 0.0;
		double total_h36_isolado = 0.0;
		double total_h37_isolado = 0.0;
		double total_h38_isolado = 0.0;
		double total_h39_isolado = 0.0;

		double total_i12_isolado = 0.0;
		double total_i13_isolado = 0.0;
		double total_i14_isolado = 0.0;
		double deducao_i14_isolado = 0.0;
		double total_i15_isolado = 0.0;
		double total_i16_isolado = 0.0;
		double total_i18_isolado = 0.0;
		double total_i19_isolado = 0.0;
		double total_i20_isolado = 0.0;
		double total_i21_isolado = 0.0;
		double total_i23_isolado = 0.0;
		double total_i24_isolado = 0.0;
		double total_i25_isolado = 0.0;
		double total_i26_isolado = 0.0;
		double total_i27_isolado = 0.0;
		double total_i28_isolado = 0.0;
		double total_i30_isolado = 0.0;
		double total_i31_isolado = 0.0;
		double total_i32_isolado = 0.0;
		double total_i33_isolado = 0.0;
		double total_i34_isolado = 0.0;
		double total_i35_isolado = 0.0;
		double total_i36_isolado = 0.0;
		double total_i37_isolado = 0.0;
		double total_i38_isolado = 0.0;
		double total_i39_isolado = 0.0;

		double total_f32_isolado = 0.0;
		double total_c32_isolado = 0.0;

		// Closing-balance sums of specific accounts from month 13. They adjust rows 38 and 39
		// after the first pass and never reach a field directly.
		double valor_451_isolado = 0.0;
		double valor_6213_isolado = 0.0;
		double valor_351_isolado = 0.0;
		double valor_62213_isolado = 0.0;

		// Exclusive upper bound for both month loops. For example, mes 13 gives 14 and reads
		// months 1 to 13; mes 1 gives 2 and reads month 1; mes 6 stays 6 and reads months 1 to 5;
		// mes 2 also reads only month 1; and mes 0 or less reads nothing.
		int mes_ = mes;

		if(mes == 13){
			mes_ = 14;

		} else if(mes == 1) {
			mes_ = 2;

		}
		
		// The loop variable hides the mes field inside this loop. The mes == 1 and mes == 13 tests
		// further down therefore check the month being read, not the requested month.
		for(int mes = 1 ; mes < mes_ ; mes++){

			// Selects the stored isolated ledger export for this organ, year and month. Only rows
			// marked ARMAZENADO = 'S' qualify, and the year comes from Global.exercicio.
			String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO where ARMAZENADO = 'S'" +
			"\nand ID_ORGAO = " + orgao +
			"\nand ID_EXERCICIO = " + Global.exercicio +
			"\nand MES_REFERENCIA = " + mes +			
			"\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";

			Vector<Object[]> v = acesso.getVector(sql);
			// When the month has no isolated export, the consolidated (CONJ) export is used
			// instead.
			if(v.isEmpty()){
				//nao existe o isolado, entao busca o conjunto

				sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO where ARMAZENADO = 'S'" +
				"\nand ID_ORGAO = " + orgao +
				"\nand ID_EXERCICIO = " + Global.exercicio +
				"\nand MES_REFERENCIA = " + mes +			
				"\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";

				v = acesso.getVector(sql);
			}

			// Shows an error and stops reading further ledger months. Sums from the months already
			// read are kept, and the current-account pass and the aggregation still run over the
			// full month range.
			if(v.isEmpty()){
				Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
				break;
			}

			// Column 0 is the compression flag and column 1 the document bytes; only the first
			// returned row is used.
			byte[] data = (byte[]) v.get(0)[1];
			String xml;

			// A flag of "S" means the stored bytes are compressed and must be expanded before
			// parsing. Any other value, after Util.extrairStr, is treated as plain XML.
			if(Util.extrairStr(v.get(0)[0]).equals("S")){

				try {
					// new String(byte[]) decodes with the platform default charset, so non-ASCII
					// content depends on the JVM setting.
					xml = new String(FrmBalancetesExportados.descompactar(data));
				} catch (IOException ex) {
					// Unchecked wrapping ends the whole method; no field has been updated at this
					// point.
					throw new RuntimeException(ex);
				}

			} else {

				xml = new String(data);

			}

			// A fresh XStream is configured for every month through
			// ExportarContasContabeis.prepararXStream with null and 0. The parsed root is cast to
			// BalanceteContabilGeral_, so a document of another type fails with
			// ClassCastException.
			XStream xstream = new XStream();
			ExportarContasContabeis.prepararXStream(xstream, null, 0);
			BalanceteContabilGeral_ balancete = (BalanceteContabilGeral_) xstream.fromXML(xml);
			contasContabeis = balancete.getMovimentoContabil();
			new BigDecimal(resultado_receita).setScale(3,RoundingMode.HALF_EVEN);
			
			// Each account row can feed at most one movement bucket in the else-if chain, plus at
			// most one opening-balance and one closing-balance bucket from the independent blocks
			// below.
			for(MovimentoMensal_ mm : contasContabeis){

				// Matching is by string prefix on this code, so the branch order decides the
				// bucket whenever two prefixes could both match.
				String conta = mm.getCodigoContabil().getContaContabil();

				if(conta.startsWith("218810000")){

					// Every amount is passed through Util.truncarValor with 4, then set to two
					// decimals with HALF_EVEN before being added. For example, a value reaching
					// setScale as exactly 0.125 adds 0.12, and 0.375 adds 0.38.
					total_f32_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));
					total_c32_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));

				} else if(conta.startsWith("112000000")){

					total_h12_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));
					total_i12_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));

				} else if(conta.startsWith("113000000")){

					total_h13_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));
					total_i13_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));

				} else if(conta.startsWith("114000000")) {

					total_h14_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));
					total_i14_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));

				} else if((conta.startsWith("114110900") ||
							conta.startsWith("114111000") ||
							conta.startsWith("114111100") ||
							conta.startsWith("114111200") ||
							conta.startsWith("114111300") ||
							conta.startsWith("114111400")) && Global.exercicio >= 2017){

					deducao_h14_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));
					deducao_i14_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));

				} else if(conta.startsWith("115000000")){

					total_h15_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));
					total_i15_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));

				} else if(conta.startsWith("119000000")){

					total_h16_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));
					total_i16_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));

				} else if(conta.startsWith("121000000")){

					total_h18_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));
					total_i18_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));

				} else if(conta.startsWith("122000000")){

					total_h19_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));
					total_i19_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));

				} else if(conta.startsWith("123000000")){

					total_h20_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));
					total_i20_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));

				} else if(conta.startsWith("124000000") || conta.startsWith("125000000")) {

					total_h21_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));
					total_i21_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));

				} else if(conta.startsWith("211000000")){

					total_h23_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));
					total_i23_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));

				} else if(conta.startsWith("212000000")){

					total_h24_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));
					total_i24_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));

				} else if(conta.startsWith("213000000")){

					total_h25_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));
					total_i25_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));

				} else if(conta.startsWith("214000000")){

					total_h26_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));
					total_i26_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));

				} else if(conta.startsWith("217000000")){

					total_h27_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));
					total_i27_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));

				} else if(conta.startsWith("218000000")){

					total_h28_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));
					total_i28_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));

				} else if(conta.startsWith("221000000")){

					total_h30_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));
					total_i30_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));

				} else if(conta.startsWith("222000000")){

					total_h31_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));
					total_i31_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));

				} else if(conta.startsWith("223000000")){

					total_h32_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));
					total_i32_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));

				} else if(conta.startsWith("224000000")){

					total_h33_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));
					total_i33_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));

				} else if(conta.startsWith("227000000")){

					total_h34_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));
					total_i34_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));

				} else if(conta.startsWith("228000000")){

					total_h35_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));
					total_i35_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));

				} else if(conta.startsWith("229000000")){

					total_h36_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));
					total_i36_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));

				} else if(conta.startsWith("230000000")){

					total_h37_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));
					total_i37_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));

				} else if(conta.startsWith("300000000")){

					total_h38_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));
					total_i38_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));

				} else if(conta.startsWith("400000000")){

					total_h39_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));
					total_i39_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));
					
				}

				// Opening balances are read only from month 1. The c42 case takes seven-digit
				// prefixes 1141109 to 1141114 and skips codes ending in "00": for example,
				// 114110901 counts, but 114110900 does not.
				if(mes == 1){
					// Inicial

					if(conta.startsWith("111110100") || conta.startsWith("111120000")) {
						//C39

						total_c39_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoInicialDbl(),4))
						   		.setScale(2, RoundingMode.HALF_EVEN));

					} else if(conta.startsWith("111110200") || conta.startsWith("111110600") || conta.startsWith("111111900")) {
						//C40

						total_c40_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoInicialDbl(),4))
						   		.setScale(2, RoundingMode.HALF_EVEN));

					} else if(conta.startsWith("111115000")) {
						//C41

						total_c41_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoInicialDbl(),4))
						   		.setScale(2, RoundingMode.HALF_EVEN));

					} else if((conta.startsWith("1141109") ||
								conta.startsWith("1141110") ||
								conta.startsWith("1141111") ||
								conta.startsWith("1141112") ||
								conta.startsWith("1141113") ||
								conta.startsWith("1141114")) && !conta.endsWith("00")){
						//C42

						total_c42_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoInicialDbl(),4))
						   		.setScale(2, RoundingMode.HALF_EVEN));

					}

				}

				// Reached only when the requested month is 13, because only then does the loop
				// read month 13. The figures are closing balances (getSaldoFinalDbl), not
				// movement.
				if(mes == 13){
					// Fim

					if(conta.startsWith("351120100") || conta.startsWith("351120200") || conta.startsWith("351120300")){

						// The same rounded amount goes to three sums. valor_351 later lowers h38,
						// while g22 and g23 become closing-balance fields.
						valor_351_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(),4))
						   		.setScale(2, RoundingMode.HALF_EVEN));
						total_g22_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(),4))
						   		.setScale(2, RoundingMode.HALF_EVEN));
						total_g23_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(),4))
						   		.setScale(2, RoundingMode.HALF_EVEN));

					} else if(conta.startsWith("622130000")){

						valor_62213_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(),4))
						   		.setScale(2, RoundingMode.HALF_EVEN));

					} else if(conta.startsWith("451120100") || conta.startsWith("451120200") || conta.startsWith("451120300")){

						// As with the 351 accounts, one amount feeds valor_451 and both d22 and
						// d23.
						valor_451_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(),4))
						   		.setScale(2, RoundingMode.HALF_EVEN));
						total_d22_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(),4))
						   		.setScale(2, RoundingMode.HALF_EVEN));
						total_d23_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(),4))
						   		.setScale(2, RoundingMode.HALF_EVEN));

					} else if(conta.startsWith("621200000")){

						// 621200000 adds to valor_451 but not to d22 or d23, so it affects only
						// the later row 39 adjustment.
						valor_451_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(),4))
						   		.setScale(2, RoundingMode.HALF_EVEN));

					} else if(conta.startsWith("621300000")){

						valor_6213_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(),4))
						   		.setScale(2, RoundingMode.HALF_EVEN));

					}

				}

			}

		} //Final Fors meses

		// Takes the 218810000 movement out of row 28. For example, h28 of 900 with f32 of 100
		// becomes 800; likewise i28 is lowered by c32.
		total_h28_isolado -= Util.extrairDouble(new BigDecimal(total_f32_isolado).setScale(2, RoundingMode.HALF_EVEN));
		total_i28_isolado -= Util.extrairDouble(new BigDecimal(total_c32_isolado).setScale(2, RoundingMode.HALF_EVEN));

		// Lowers row 39 credit by valor_451 net of valor_6213. For example, i39 of 1000, valor_451
		// of 300 and valor_6213 of 50 gives 1000 − 250 = 750, then rounded to two decimals.
		total_i39_isolado -= (valor_451_isolado - valor_6213_isolado);
		total_i39_isolado = Util.extrairDouble(new BigDecimal(total_i39_isolado).setScale(2, RoundingMode.HALF_EVEN));

		// Lowers row 38 debit by valor_351 plus valor_62213. For example, 500 − (100 + 20) = 380.
		// Both adjustments use zero when month 13 was not read.
		total_h38_isolado -= (valor_351_isolado + valor_62213_isolado);
		total_h38_isolado = Util.extrairDouble(new BigDecimal(total_h38_isolado).setScale(2, RoundingMode.HALF_EVEN));

		// Second pass over the same month range. Again the loop variable hides the mes field, so
		// the tests below refer to the month being read.
		for(int mes = 1 ; mes < mes_ ; mes++){

			String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO" +
			"\nwhere ID_ORGAO = " + orgao +
			"\nand ID_EXERCICIO = " + Global.exercicio +
			"\nand MES_REFERENCIA = " + mes +
			"\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";

			// Each month opens its own connection, which the finally block closes even when
			// parsing fails.
			Connection c = null;

			try {

				String xml = null;

				try {

					// The month's query runs on a connection from acesso.novaTransacao rather than
					// through acesso.getVector, as the first pass does.
					c = acesso.novaTransacao();
					java.sql.ResultSet rs = c.createStatement().executeQuery(sql);

					// A false next() means no isolated current-account export exists. That
					// statement is closed and the consolidated (CONJ) export is queried instead.
					if(!rs.next()){
						rs.getStatement().close();
						sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO" +
								"\nwhere ID_ORGAO = " + orgao +
								"\nand ID_EXERCICIO = " + Global.exercicio +
								" and MES_REFERENCIA = " + mes +
								"\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
						rs = c.createStatement().executeQuery(sql);
					}

					// After the fallback query the cursor still sits before its first row, with
					// getRow returning 0, so it is advanced here. If the first query already
					// returned a row, getRow is nonzero and the cursor stays put.
					if (rs.getRow() == 0) rs.next();
					// Same flag rule as the first pass: column 1 equal to "S" means the bytes in
					// column 2 are compressed.
					if(Util.extrairStr(rs.getString(1)).equals("S")){
						xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
					} else {
						xml = new String(rs.getBytes(2));
					}

					// The statement is closed as soon as the bytes are read, before the
					// comparatively slow XML parsing.
					rs.getStatement().close();

					try {

						// The replacer maps '$' to "_-" and '_' to a single '_', so element names
						// containing underscores match the mapped class and field names unchanged.
						XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
						ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);

						balancete_corrente = (DetalheMovimentoMensal_)x.fromXML(xml);

					} catch (Exception ex) {
						// Retries with a default XStream and the same current-account setup when
						// the replacer-based parse throws.
						XStream x = new XStream();
						ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);

						if(xml != null){

							balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);

						} else {

							Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
							// Leaves the method before the aggregation, so no instance total or
							// result is updated by this call.
							return;

						}

					}

				} catch(Exception ex){

					// This last attempt runs if both parses fail. It uses a plain XppDriver with
					// the ledger-account XStream setup. If the row could not be read, the error
					// is passed on.
					if(xml == null){
						throw new RuntimeException(ex);
					}
					XStream x = new XStream(new XppDriver());
					ExportarContasContabeis.prepararXStream(x, null, 0);
					balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);

				}

				// Walks every current-account entry. Only the account prefixes tested below change
				// any sum; all other entries are ignored.
				for(ContaCorrente mm : balancete_corrente.getContasCorrentes()){

					String conta = mm.getContaContabil();

					// For months 1 to 12, entries on accounts starting 891210200 or 891220300
					// reduce the debit side of rows 23 to 25. Such entries are cast to
					// EmissaoEmpenho_ for their expense classification.
					if((mes <= 12) && (conta.startsWith("891210200") || conta.startsWith("891220300"))){

						EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;

						// The second character of the classification picks the row: "1" is row 23,
						// "2" is row 24, and "3" to "6" are row 25. Other characters change
						// nothing. The classification must have at least two characters.
						if(ee.getClassificacaoDespesa().substring(1, 2).equals("1")){

							// Subtracts credit minus debit movement. For example, credit 500 and
							// debit 200 lower h23 by 300, while credit 200 and debit 500 raise it
							// by 300.
							total_h23_isolado -= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getMovimentoCreditoDbl(),4) -
							Util.truncarValor(ee.getMovimentoContabil().getMovimentoDebitoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));

						} else if(ee.getClassificacaoDespesa().substring(1, 2).equals("2")){

							total_h24_isolado -= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getMovimentoCreditoDbl(),4) -
							Util.truncarValor(ee.getMovimentoContabil().getMovimentoDebitoDbl(),4))
					   		.setScale(2, RoundingMode.HALF_EVEN));

						} else if(ee.getClassificacaoDespesa().substring(1, 2).equals("3") ||
								ee.getClassificacaoDespesa().substring(1, 2).equals("4") ||
								ee.getClassificacaoDespesa().substring(1, 2).equals("5") ||
								ee.getClassificacaoDespesa().substring(1, 2).equals("6")){

							// All four classification characters "3" to "6" fold into the same row
							// 25 adjustment.
							total_h25_isolado -= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getMovimentoCreditoDbl(),4) -
								   		   Util.truncarValor(ee.getMovimentoContabil().getMovimentoDebitoDbl(),4))
							.setScale(2, RoundingMode.HALF_EVEN));

						}

					}

					// In month 13 only, closing balances of accounts starting 531700000 or
					// 532700000 reduce the credit side of rows 23 to 25, using the same
					// classification rule as above.
					if((mes == 13) && (conta.startsWith("531700000") || conta.startsWith("532700000"))){

						EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;

						if(ee.getClassificacaoDespesa().substring(1, 2).equals("1")){
							
							// A final nature of "C" flips the sign before subtracting. For
							// example, a closing balance of 100 with nature C raises i23 by 100,
							// while any other nature lowers it by 100.
							if(ee.getMovimentoContabil().getNatFinal().equals("C")){
								
								total_i23_isolado -= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getSaldoFinalDbl()*-1.0,4))
								   		.setScale(2, RoundingMode.HALF_EVEN));
								
							} else {
								
								total_i23_isolado -= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getSaldoFinalDbl(),4))
								   		.setScale(2, RoundingMode.HALF_EVEN));
								
							}
							
						} else if(ee.getClassificacaoDespesa().substring(1, 2).equals("2")){
							
							if(ee.getMovimentoContabil().getNatFinal().equals("C")){
								
								total_i24_isolado -= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getSaldoFinalDbl()*-1.0,4))
								   		.setScale(2, RoundingMode.HALF_EVEN));
								
							} else {
								
								total_i24_isolado -= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getSaldoFinalDbl(),4))
								   		.setScale(2, RoundingMode.HALF_EVEN));
								
							}
							
						} else if(ee.getClassificacaoDespesa().substring(1, 2).equals("3") ||
						ee.getClassificacaoDespesa().substring(1, 2).equals("4") ||
						ee.getClassificacaoDespesa().substring(1, 2).equals("5") ||
						ee.getClassificacaoDespesa().substring(1, 2).equals("6")){

							if(ee.getMovimentoContabil().getNatFinal().equals("C")){
								
								total_i25_isolado -= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getSaldoFinalDbl()*-1.0,4))
								   		.setScale(2, RoundingMode.HALF_EVEN));
								
							} else {
								
								total_i25_isolado -= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getSaldoFinalDbl(),4))
								   		.setScale(2, RoundingMode.HALF_EVEN));
								
							}
							
						}
					
					}
				}
			} finally {
				// The connection is closed and a garbage collection is requested after every
				// month, whether or not that month succeeded.
				if(c != null){
					// Errors while closing the connection are swallowed, so they cannot hide an
					// exception already propagating from the try block.
					try {
						c.close();
					} catch (Exception e) {
					}
				}
				System.gc();
			}
		}
		
		// Aggregation step repeated for each row. Each local sum is passed through
		// Util.truncarValor with 3, rounded to two decimals HALF_EVEN, and added to its field.
		total_i12 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i12_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		total_h12 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h12_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		
		// The larger side decides where the row's net goes. For example, credit 800 and debit 500
		// add 300 to resultado_c_isolado; credit 500 and debit 800 add 300 to resultado_d_isolado.
		// Equal sides add zero to resultado_d_isolado.
		if(Util.truncarValor(total_i12_isolado, 3) > Util.truncarValor(total_h12_isolado,3)) {
			resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i12_isolado,3) - Util.truncarValor(total_h12_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		} else {
			resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h12_isolado,3) - Util.truncarValor(total_i12_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		}

		total_i13 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i13_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		total_h13 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h13_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

		if(Util.truncarValor(total_i13_isolado, 3) > Util.truncarValor(total_h13_isolado,3)) {
			resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i13_isolado,3) - Util.truncarValor(total_h13_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		} else {
			resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h13_isolado,3) - Util.truncarValor(total_i13_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		}

		// Row 14 is stored net of its deductions. For example, credit 1000 less 100 gives 900, and
		// debit 600 less 50 gives 550.
		total_i14 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i14_isolado,3) - Util.truncarValor(deducao_i14_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		total_h14 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h14_isolado,3) - Util.truncarValor(deducao_h14_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

		// The side is chosen on the gross totals, but the net amounts are compared. With the
		// figures above, 1000 > 600, so 900 − 550 = 350 goes to resultado_c_isolado.
		if(Util.truncarValor(total_i14_isolado, 3) > Util.truncarValor(total_h14_isolado,3)) {
			resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i14_isolado,3) - Util.truncarValor(deducao_i14_isolado,3) -
			(Util.truncarValor(total_h14_isolado,3) - Util.truncarValor(deducao_h14_isolado,3))).setScale(2, RoundingMode.HALF_EVEN));
		} else {
			resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h14_isolado,3) - Util.truncarValor(deducao_h14_isolado,3) -
			(Util.truncarValor(total_i14_isolado,3) - Util.truncarValor(deducao_i14_isolado,3))).setScale(2, RoundingMode.HALF_EVEN));
		}

		total_i15 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i15_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		total_h15 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h15_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

		if(Util.truncarValor(total_i15_isolado, 3) > Util.truncarValor(total_h15_isolado,3)) {
			// For rows 15 and 16 the difference is taken before Util.truncarValor is applied.
			// Other rows truncate each side first and then subtract.
			resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i15_isolado - total_h15_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		} else {
			resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h15_isolado - total_i15_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		}

		total_i16 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i16_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		total_h16 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h16_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

		if(Util.truncarValor(total_i16_isolado, 3) > Util.truncarValor(total_h16_isolado,3)) {
			resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i16_isolado - total_h16_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		} else {
			resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h16_isolado - total_i16_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		}

		total_i18 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i18_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		total_h18 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h18_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

		if(Util.truncarValor(total_i18_isolado, 3) > Util.truncarValor(total_h18_isolado,3)) {
			resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i18_isolado,3) - Util.truncarValor(total_h18_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		} else {
			resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h18_isolado,3) - Util.truncarValor(total_i18_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		}

		total_i19 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i19_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		total_h19 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h19_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

		if(Util.truncarValor(total_i19_isolado, 3) > Util.truncarValor(total_h19_isolado,3)) {
			resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i19_isolado,3) - Util.truncarValor(total_h19_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		} else {
			resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h19_isolado,3) - Util.truncarValor(total_i19_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		}

		total_i20 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i20_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		total_h20 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h20_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

		if(Util.truncarValor(total_i20_isolado, 3) > Util.truncarValor(total_h20_isolado,3)) {
			resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i20_isolado,3) - Util.truncarValor(total_h20_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		} else {
			resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h20_isolado,3) - Util.truncarValor(total_i20_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		}

		total_i21 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i21_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		total_h21 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h21_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

		if(Util.truncarValor(total_i21_isolado, 3) > Util.truncarValor(total_h21_isolado,3)) {
			resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i21_isolado,3) - Util.truncarValor(total_h21_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		} else {
			resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h21_isolado,3) - Util.truncarValor(total_i21_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		}

		total_i23 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i23_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		total_h23 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h23_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

		if(Util.truncarValor(total_i23_isolado, 3) > Util.truncarValor(total_h23_isolado,3)) {
			resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i23_isolado,3) - Util.truncarValor(total_h23_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		} else {
			resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h23_isolado,3) - Util.truncarValor(total_i23_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		}

		total_i24 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i24_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		total_h24 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h24_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

		if(Util.truncarValor(total_i24_isolado, 3) > Util.truncarValor(total_h24_isolado,3)) {
			resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i24_isolado,3) - Util.truncarValor(total_h24_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		} else {
			resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h24_isolado,3) - Util.truncarValor(total_i24_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		}

		total_i25 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i25_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		total_h25 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h25_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

		if(Util.truncarValor(total_i25_isolado, 3) > Util.truncarValor(total_h25_isolado,3)) {
			resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i25_isolado,3) - Util.truncarValor(total_h25_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		} else {
			resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h25_isolado,3) - Util.truncarValor(total_i25_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		}

		total_i26 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i26_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		total_h26 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h26_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

		if(Util.truncarValor(total_i26_isolado, 3) > Util.truncarValor(total_h26_isolado,3)) {
			resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i26_isolado,3) - Util.truncarValor(total_h26_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		} else {
			resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h26_isolado,3) - Util.truncarValor(total_i26_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		}

		total_i27 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i27_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		total_h27 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h27_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

		if(Util.truncarValor(total_i27_isolado, 3) > Util.truncarValor(total_h27_isolado,3)) {
			resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i27_isolado,3) - Util.truncarValor(total_h27_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		} else {
			resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h27_isolado,3) - Util.truncarValor(total_i27_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		}

		// Row 28 here already excludes the 218810000 movement removed after the first pass.
		total_i28 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i28_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		total_h28 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h28_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

		if(Util.truncarValor(total_i28_isolado, 3) > Util.truncarValor(total_h28_isolado,3)) {
			resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i28_isolado,3) - Util.truncarValor(total_h28_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		} else {
			resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h28_isolado,3) - Util.truncarValor(total_i28_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		}

		total_i30 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i30_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		total_h30 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h30_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

		if(Util.truncarValor(total_i30_isolado, 3) > Util.truncarValor(total_h30_isolado,3)) {
			resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i30_isolado,3) - Util.truncarValor(total_h30_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		} else {
			resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h30_isolado,3) - Util.truncarValor(total_i30_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		}

		total_i31 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i31_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		total_h31 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h31_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

		if(Util.truncarValor(total_i31_isolado, 3) > Util.truncarValor(total_h31_isolado,3)) {
			resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i31_isolado,3) - Util.truncarValor(total_h31_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		} else {
			resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h31_isolado,3) - Util.truncarValor(total_i31_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		}

		total_i32 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i32_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		total_h32 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h32_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

		if(Util.truncarValor(total_i32_isolado, 3) > Util.truncarValor(total_h32_isolado,3)) {
			resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i32_isolado,3) - Util.truncarValor(total_h32_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		} else {
			resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h32_isolado,3) - Util.truncarValor(total_i32_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		}

		total_i33 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i33_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		total_h33 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h33_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

		if(Util.truncarValor(total_i33_isolado, 3) > Util.truncarValor(total_h33_isolado,3)) {
			resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i33_isolado,3) - Util.truncarValor(total_h33_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		} else {
			resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h33_isolado,3) - Util.truncarValor(total_i33_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		}

		total_i34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i34_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		total_h34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h34_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

		if(Util.truncarValor(total_i34_isolado, 3) > Util.truncarValor(total_h34_isolado,3)) {
			resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i34_isolado,3) - Util.truncarValor(total_h34_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		} else {
			resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h34_isolado,3) - Util.truncarValor(total_i34_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		}

		total_i35 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i35_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		total_h35 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h35_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

		if(Util.truncarValor(total_i35_isolado, 3) > Util.truncarValor(total_h35_isolado,3)) {
			resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i35_isolado,3) - Util.truncarValor(total_h35_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		} else {
			resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h35_isolado,3) - Util.truncarValor(total_i35_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		}

		total_i36 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i36_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		total_h36 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h36_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

		if(Util.truncarValor(total_i36_isolado, 3) > Util.truncarValor(total_h36_isolado,3)) {
			resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i36_isolado,3) - Util.truncarValor(total_h36_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		} else {
			resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h36_isolado,3) - Util.truncarValor(total_i36_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		}

		total_i37 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i37_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		total_h37 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h37_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

		if(Util.truncarValor(total_i37_isolado, 3) > Util.truncarValor(total_h37_isolado,3)) {
			resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i37_isolado,3) - Util.truncarValor(total_h37_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		} else {
			resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h37_isolado,3) - Util.truncarValor(total_i37_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		}

		// h38 entering this step is already reduced by the 351 and 62213 closing balances, and
		// that reduction also shifts which side gets row 38's net.
		total_i38 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i38_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		total_h38 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h38_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

		if(Util.truncarValor(total_i38_isolado, 3) > Util.truncarValor(total_h38_isolado,3)) {
			resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i38_isolado,3) - Util.truncarValor(total_h38_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		} else {
			resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h38_isolado,3) - Util.truncarValor(total_i38_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		}

		// i39 entering this step is already reduced by valor_451 minus valor_6213, which can move
		// row 39's net from receita to despesa.
		total_i39 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i39_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		total_h39 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h39_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));

		if(Util.truncarValor(total_i39_isolado, 3) > Util.truncarValor(total_h39_isolado,3)) {
			resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i39_isolado,3) - Util.truncarValor(total_h39_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		} else {
			resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h39_isolado,3) - Util.truncarValor(total_i39_isolado,3)).setScale(2, RoundingMode.HALF_EVEN));
		}
		
		// Adds the summed positive nets of all rows to the two running results, each passed
		// through Util.truncarValor with 4 and rounded to two decimals.
		resultado_receita += Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_c_isolado,4)).setScale(2, RoundingMode.HALF_EVEN));
		resultado_despesa += Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_d_isolado,4)).setScale(2, RoundingMode.HALF_EVEN));
		
		// The 218810000 movement is stored here on its own, in addition to having been taken off
		// row 28.
		total_c32 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_c32_isolado,4)).setScale(2, RoundingMode.HALF_EVEN));
		total_f32 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_f32_isolado,4)).setScale(2, RoundingMode.HALF_EVEN));

		// Opening balances c39 and c40 go through Util.truncarValor with 4 before rounding. c41,
		// c42 and the closing balances below are only rounded.
		total_c39 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_c39_isolado,4)).setScale(2, RoundingMode.HALF_EVEN));
		total_c40 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_c40_isolado,4)).setScale(2, RoundingMode.HALF_EVEN));
		total_c41 += Util.extrairDouble(new BigDecimal(total_c41_isolado).setScale(2, RoundingMode.HALF_EVEN));
		total_c42 += Util.extrairDouble(new BigDecimal(total_c42_isolado).setScale(2, RoundingMode.HALF_EVEN));

		// The d and g pairs receive identical sums, because every branch that feeds one member of
		// a pair also feeds the other. They stay unchanged unless month 13 was read.
		total_d22 += Util.extrairDouble(new BigDecimal(total_d22_isolado).setScale(2, RoundingMode.HALF_EVEN));
		total_d23 += Util.extrairDouble(new BigDecimal(total_d23_isolado).setScale(2, RoundingMode.HALF_EVEN));
		total_g22 += Util.extrairDouble(new BigDecimal(total_g22_isolado).setScale(2, RoundingMode.HALF_EVEN));
		total_g23 += Util.extrairDouble(new BigDecimal(total_g23_isolado).setScale(2, RoundingMode.HALF_EVEN));
	}

}
