/*
 * This dialog takes a bank account and a range of cheque numbers, and on OK it writes
 * resource-transfer headers (CONTABIL_TRANSF_RECURSO) and their items
 * (CONTABIL_TRANSF_RECURSO_ITEM) for the cheques in that range. It opens a TransferenciaRecursoCad
 * form for each header it inserts. The constructor fills the account combo; OK runs
 * executarTransferencia, which may ask for confirmation, then fazerTransfAutomatica, and then
 * disposes the dialog. Cheque numbers are compared after DIGITSONLY keeps only the digits of
 * NUMERO, so the range is numeric even when numbers hold other characters. All SQL is built by
 * string concatenation with the Util quoting helpers and run through the shared Acesso.
 */
package contabil.cheque;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyNumericField;
import componente.Util;

import contabil.Global;
import contabil.transf.TransferenciaRecursoCad;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSeparator;

public class DlgChequeTransfere extends JDialog {

	/**
	 * Database access used for every query and insert, and handed on to each
	 * TransferenciaRecursoCad form.
	 */
	private Acesso acesso;

	/**
	 * The dialog is modal and has no owner frame. initComponents must run before labMsg is set and
	 * before preencherConta, because both use components that it creates.
	 */
	public DlgChequeTransfere(Acesso acesso, String msg) {
		super((JFrame)null, true);
		this.acesso = acesso;
		initComponents();
		labMsg.setText(msg);
		setLocationRelativeTo(null);
		preencherConta();
	}

	/**
	 * Counts existing transfer rows whose linked cheque number falls in the typed range. This
	 * query is filtered only by the range, so transfers of any account count.
	 */
	private boolean existeTransferencia() {
		String sql = ""
				+ "select count(*) \n"
				+ "from CONTABIL_TRANSF_RECURSO R \n"
				+ "inner join CONTABIL_CHEQUE ch on ch.ID_CHEQUE = r.ID_CHEQUE\n"
				+ "where ((select RESULT from DIGITSONLY(ch.NUMERO)) >= "
				+ Util.parseSqlInt(this.txtNumero1.getText()) + "\n AND (select RESULT from DIGITSONLY(ch.NUMERO)) <= " + Util.parseSqlInt(this.txtNumero2.getText()) + ")";
			
		Vector vct = acesso.getVector(sql);
		// count(*) returns exactly one row, so reading row 0, column 0 is enough; any count above
		// zero means a transfer already exists.
		return Util.extrairInteiro(((Object[])vct.get(0))[0]) > 0;
	}

	/**
	 * Loads the active, non-cash accounts of Global.Orgao into txtConta, ordered by ID_CONTA.
	 */
	private void preencherConta() {
		String sql = ""
				+ "SELECT C.ID_CONTA, C.NOME, B.NOME, C.NUMERO FROM CONTABIL_CONTA C INNER JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO "
				+ " WHERE C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND C.ATIVO = 'S' "
				+ " AND C.CAIXA = 'N'\nORDER BY C.ID_CONTA";

		EddyDataSource.Query qry = acesso.newQuery(sql);
		while (qry.next()) {
			// The label joins the account id, the bank name, the account name and the account
			// number, for example "5 - <bank> <account> <number>". The stored id is ID_CONTA as a
			// string, which fazerTransfAutomatica parses back into an int.
			this.txtConta.addItem(new CampoValor(qry.getCurrentRow().getInt(1) + " - " + qry.getCurrentRow().getString(3) + " " 
					+ qry.getCurrentRow().getString(2) +" " + qry.getCurrentRow().getString(4), qry.getCurrentRow().getString(1)));
		}

	}

	/**
	 * When transfers already exist for the range, the user must confirm before anything is
	 * generated; declining returns without any insert.
	 */
	private void executarTransferencia() {
		if (existeTransferencia()) {
			if (!Util.confirmado("Existe Transferência de recurso dos cheques selecionados.\nDeseja Continuar?")) {
				return;
			}
		}
		fazerTransfAutomatica();

	}

	/**
	 * Validates the account and the cheque mode, builds the queries for the chosen mode, then
	 * inserts headers and items for each supplier, account and resource group of the range,
	 * showing one modal form per header.
	 */
	public void fazerTransfAutomatica(){
		// The index is -1 when nothing is selected, for instance when preencherConta found no
		// accounts.
		if(txtConta.getSelectedIndex() == -1){
			Util.mensagemAlerta("Selecione uma conta!");
			return;
		}
		int id_conta = Integer.parseInt(((CampoValor)txtConta.getSelectedItem()).getId());
		String sql_ = "select count(*) from CONTABIL_CHEQUE where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and\n"
						+ "((select RESULT from DIGITSONLY(NUMERO)) >= " +  Util.parseSqlInt(txtNumero1.getText()) + "\n"
						+ "AND (select RESULT from DIGITSONLY(NUMERO)) <= " +  Util.parseSqlInt(txtNumero2.getText()) + ")\n"
						+ "AND VARIOS_POR_EMPENHO = 'S' and ID_CONTA = " + id_conta;
		// Counts the range's cheques on this account marked VARIOS_POR_EMPENHO = 'S'; the next
		// query counts those marked 'N'. Which count is nonzero decides the mode used below.
		int countVariosPorEmp = acesso.getPrimeiroValorInt(acesso.getConexao(), sql_);
		sql_ = "select count(*) from CONTABIL_CHEQUE where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and\n"
					+ "((select RESULT from DIGITSONLY(NUMERO)) >= " +  Util.parseSqlInt(txtNumero1.getText()) + "\n"
					+ "AND (select RESULT from DIGITSONLY(NUMERO)) <= " +  Util.parseSqlInt(txtNumero2.getText()) + ")\n"
					+ "AND VARIOS_POR_EMPENHO = 'N' and ID_CONTA = " + id_conta;
		int countNorm = acesso.getPrimeiroValorInt(acesso.getConexao(), sql_);
		// A range cannot mix both kinds. For example, 3 'S' cheques and 2 'N' cheques abort here.
		// When both counts are 0, execution continues and the empty sql_cheque result is reported
		// further down.
		if(countVariosPorEmp != 0 && countNorm != 0){
			Util.mensagemAlerta("Há cheques 'múltiplos por empenho' e lançamentos simples no intervalo! Não é possível continuar.");
			return;
		}


		// Key of the header being generated. It is overwritten for each header and passed to the
		// form. This works because the form's dialog is modal, so setVisible blocks until the form
		// closes, before the next iteration changes the array.
		String[] chave = new String[] { "ID_TRANSFERE", "ID_EXERCICIO", "ID_ORGAO" };
		//seleciona dados do cheque selecionado evitando erros e preparando  o select para buscar os empenhos
		String sql_cheque = ""
				+ "select e.ID_FORNECEDOR, ch.ID_ORGAO, ch.ID_CONTA, ch.ID_RECURSO, sum(ch.VL_RETENCAO), sum(ch.VALOR)\n"
				+ "from CONTABIL_CHEQUE ch \n"
				+ "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = ch.ID_REGEMPENHO\n"
				+ "where ((select RESULT from DIGITSONLY(ch.NUMERO)) >= " + Util.parseSqlInt(this.txtNumero1.getText())
				+ "\n AND (select RESULT from DIGITSONLY(ch.NUMERO)) <= " + Util.parseSqlInt(this.txtNumero2.getText()) + ")\n"
				+ "and ch.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
				+ "and e.id_exercicio <= " + Global.exercicio + " and ch.ID_CONTA = " + id_conta + "\n"
				+ "group by e.ID_FORNECEDOR, ch.ID_ORGAO, ch.ID_CONTA, ch.ID_RECURSO";
		
		// Both variants of sql_empenho must keep the same column order, because the item loops
		// read by index: 0 is ID_REGEMPENHO, 3 is ID_ORGAO, 4 is the value, 5 is the retention and
		// 7 is ID_APLICACAO.
		String sql, sql_empenho;
		//verifica se o cheque é múltiplo por empenho ou nao e prepara o select
		if(countVariosPorEmp == 0){
			sql_empenho = ""
					+ "select ch.ID_REGEMPENHO, null, null, ch.ID_ORGAO, SUM(ch.VALOR), \n"
					+ "coalesce(CH.VL_RETENCAO, 0), e.TIPO_DESPESA, fh.ID_APLICACAO, ch.ID_CONTA, ch.ID_RECURSO \n"
					+ "from CONTABIL_CHEQUE ch \n"
					+ "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = ch.ID_REGEMPENHO \n"
					+ "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n"
					+ "inner join CONTABIL_CONTA_RECURSO r on r.ID_RECURSO = fh.ID_APLICACAO\n"
					+ "where ch.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ch.ID_CONTA = " + id_conta;
		}else{
			// In multiple mode this subquery yields the GRUPO_CHEQUE values of the range's
			// cheques. sql_empenho then takes every cheque in those groups, including ones whose
			// number lies outside the range.
			sql_ = "select distinct GRUPO_CHEQUE from CONTABIL_CHEQUE where ID_ORGAO = " +  Util.quotarStr(Global.Orgao.id) + " and\n"
					+ "((select RESULT from DIGITSONLY(NUMERO)) >= " +  Util.parseSqlInt(txtNumero1.getText()) + "\n"
					+ "AND (select RESULT from DIGITSONLY(NUMERO)) <= " +  Util.parseSqlInt(txtNumero2.getText()) + ")\n"
					+ "AND VARIOS_POR_EMPENHO = 'S' and ID_CONTA = " + id_conta;
			// Sums the retentions of the empenho. It keeps those whose liquidation id is at or
			// after the latest annulled liquidation, plus those with no liquidation. For example,
			// with annulled liquidations 4 and 7, retentions on 7 or later or with a null
			// liquidation count. With no annulment, coalesce compares the id to itself, so every
			// retention counts.
			String vl_retido = "SELECT SUM(R.VALOR) FROM CONTABIL_RETENCAO R "
			+ " WHERE R.ID_REGEMPENHO = e.ID_REGEMPENHO AND R.ID_ORGAO = e.ID_ORGAO AND R.ID_EXERCICIO = e.ID_EXERCICIO and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO = 'S'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)";
			String vl_liquidado = "select sum(L.VALOR) from CONTABIL_LIQUIDACAO L where\n"
					+ "L.ID_REGEMPENHO = e.ID_REGEMPENHO";
			// The value is liquidated minus retained: 1000 liquidated and 150 retained give VALOR
			// 850 and VL_RETENCAO 150.
			sql_empenho = "select distinct e.ID_REGEMPENHO, null, null, ch.ID_ORGAO, coalesce((" + vl_liquidado + "), 0) - coalesce((" + vl_retido + "), 0) as VALOR, coalesce((" + vl_retido + "), 0) as VL_RETENCAO, e.TIPO_DESPESA, fh.ID_APLICACAO, ch.ID_CONTA, ch.ID_RECURSO\n"
					+ "from CONTABIL_CHEQUE ch \n"
					+ "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = ch.ID_REGEMPENHO\n"
					+ "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n"
					+ "inner join CONTABIL_CONTA_RECURSO r on r.ID_RECURSO = fh.ID_APLICACAO\n"
					+ "where ch.GRUPO_CHEQUE in (" + sql_ + ")\n"
					+ "and ch.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
					+ "and e.id_exercicio = " + Global.exercicio;
		}
		
		//prepara sql que busca a conta que será a conta destino
		// The second column is the cheque the transfer is linked to (ID_CHEQUE): the lowest one
		// of the cheques that DISTINCT folds into the row, so there is still one row per account
		// and date.
		if(countVariosPorEmp != 0){
			// Multiple mode self-joins through GRUPO_CHEQUE, so accounts come from the empenhos of
			// every cheque in the group, not only the cheque in range. Resources starting with
			// '01110' are excluded, as in the single-mode variant.
			sql = ""
					+ "select distinct r.ID_CONTA, min(ch.ID_CHEQUE) over (partition by r.ID_CONTA, ch.DATA), null, ch.ID_ORGAO, ch.DATA\n"
					+ "from CONTABIL_CHEQUE ch \n"
					+ "inner join CONTABIL_CHEQUE CH_ on CH_.GRUPO_CHEQUE = ch.GRUPO_CHEQUE\n"
					+ "inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = CH_.ID_REGEMPENHO\n"
					+ "inner join CONTABIL_FICHA_DESPESA fh on FH.ID_FICHA = E.ID_FICHA and FH.ID_ORGAO = E.ID_ORGAO and FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
					+ "inner join CONTABIL_CONTA_RECURSO R on R.ID_RECURSO = FH.ID_APLICACAO\n"
					+ "where ((select RESULT from DIGITSONLY(ch.NUMERO)) >= " + Util.parseSqlInt(this.txtNumero1.getText())
					+ "\n AND (select RESULT from DIGITSONLY(ch.NUMERO)) <= "
					+ Util.parseSqlInt(this.txtNumero2.getText()) + ")\n"
					+ "and ch.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
					+ "\nand substring(R.ID_RECURSO from 1 for 5) not in ( '01110') and ch.ID_CONTA = " + id_conta;
		}else{
			// Single mode takes accounts straight from each cheque's own empenho. Callers append
			// further filters to this string, so it must end inside the WHERE clause.
			sql = ""
					+ "select distinct r.ID_CONTA, min(ch.ID_CHEQUE) over (partition by r.ID_CONTA, ch.DATA), null, ch.ID_ORGAO, ch.DATA\n"
					+ "from CONTABIL_CHEQUE ch \n"
					+ "inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = ch.ID_REGEMPENHO \n"
					+ "inner join CONTABIL_FICHA_DESPESA fh on FH.ID_FICHA = E.ID_FICHA and FH.ID_ORGAO = E.ID_ORGAO and FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
					+ "inner join CONTABIL_CONTA_RECURSO R on R.ID_RECURSO = FH.ID_APLICACAO\n"
					+ "where ((select RESULT from DIGITSONLY(ch.NUMERO)) >= " + Util.parseSqlInt(this.txtNumero1.getText())
					+ "\n AND (select RESULT from DIGITSONLY(ch.NUMERO)) <= "
					+ Util.parseSqlInt(this.txtNumero2.getText()) + ")\n"
					+ "and ch.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
					+ "\nand substring(R.ID_RECURSO from 1 for 5) not in ('01110') and ch.ID_CONTA = " + id_conta;
		}
		
		//executa o select que busca fornecedor, conta e recurso dos cheques do intervalo
		Vector vc = acesso.getVector(sql_cheque);
		// An empty result means no cheque in the range has an empenho for this organ, exercise and
		// account, including the case where both mode counts were 0.
		if (vc.isEmpty()) {
			Util.mensagemInformacao("Não há registros no intervalo digitado!");
		//executa o segundo select para buscar a conta_destino
		} else{
			// Each row of vc is one supplier, organ, account and resource group: index 0 is the
			// supplier, 2 the cheque account and 3 ID_RECURSO.
			for(int i =0; i < vc.size(); i++){
				Object[] lin_ch = (Object[]) vc.get(i);
				// Characters 2 to 5 of the resource choose the branch. For example, "0111000"
				// yields "1110" and goes to the else branch; any other value takes this branch.
				if(!Util.extrairStr(lin_ch[3]).substring(1, 5).equals("1110")){
					
					// This branch only considers cheques with a retention above zero for this
					// supplier; each resulting account and date row becomes one header.
					Vector vct = acesso.getVector(sql + "\nand ch.VL_RETENCAO > 0" + " and e.ID_FORNECEDOR = " + Util.extrairStr(lin_ch[0]));
					for (int x = 0; x < vct.size(); x++) {
						Object[] lin = (Object[]) vct.get(x);
						
						//seta o id da transfer inserindo no transfere_cad e transferência item de acordo com o id transfere/contas
						chave[0] = String.valueOf(acesso.gerarChave("CONTABIL_TRANSF_RECURSO", "ID_TRANSFERE", ""));
						chave[1] = String.valueOf(Global.exercicio);
						chave[2] = Global.Orgao.id;
						// ID_CHEQUE and DATA come from columns 1 and 4. Origin and destination
						// organ are both the cheque's organ, the origin account is the resource's
						// account (column 0), and the destination account stays null in this
						// branch.
						String sql_insert = "insert into CONTABIL_TRANSF_RECURSO \n"
								+"(ID_TRANSFERE, ID_CHEQUE, DATA, ID_EXERCICIO, ID_ORGAO, ID_ORIGEM, ID_CONTA_ORIGEM, ID_DESTINO, ID_CONTA_DESTINO) \n"
								+"values ("+ chave[0] +", "+ Util.extrairInteiro(lin[1]) +"," + Util.parseSqlDate(lin[4]) + ","+ Global.exercicio +","
								+ Util.quotarStr(Util.extrairStr(lin[3])) + ","+ Util.quotarStr(Util.extrairStr(lin[3])) +","+ Util.extrairInteiro(lin[0]) +","
								+ Util.quotarStr(Util.extrairStr(lin[3])) + ", null)";
						// On failure the message is shown and execution goes on to the items and
						// the form for the same key.
						if(!acesso.executarSQLDireto(sql_insert)){
							Util.erro("Falha ao salvar transferencia.", acesso.getUltimaMensagem());
						}
						

						//cria um string id_con recebendo a conta destino e insere em item de acordo
						String id_con = Util.extrairStr(lin[0]);
						//consulta id_empenho e monta sql
						Vector vct_emp = acesso.getVector(sql_empenho + "\nand e.ID_FORNECEDOR = "
														+ Util.extrairStr(lin_ch[0]) + " and r.ID_CONTA = " + id_con 
														+ "\nand((select RESULT from DIGITSONLY(ch.NUMERO)) >= "
														+ Util.parseSqlInt(this.txtNumero1.getText()) + "\n AND (select RESULT from DIGITSONLY(ch.NUMERO)) <= " + Util.parseSqlInt(this.txtNumero2.getText()) + ")"
														+ "\nGROUP BY CH.ID_REGEMPENHO,  ch.ID_ORGAO, ch.ID_REGEMPENHO,  e.TIPO_DESPESA, fh.ID_APLICACAO, ch.ID_CONTA, ch.ID_RECURSO ,CH.VL_RETENCAO");
						
						// Only items whose value truncated to 2 decimals is positive, and whose
						// resource is linked to the account, are written. For example, 0.004
						// truncates to 0.00 and is skipped.
						for (int y = 0; y < vct_emp.size(); y++) {
							Object[] lin_emp = (Object[]) vct_emp.get(y);
							if ((Util.truncarValor(Util.extrairDouble(lin_emp[4]), 2) > 0 )
									&& verificarRecurso(id_con, Util.extrairStr(lin_emp[7]))) {
								// In this branch the retention amount is written both as
								// VL_RETENCAO and as VALOR.
								double vl_retencao = Util.extrairDouble(lin_emp[5]);
								String sql_insert_item = "insert into CONTABIL_TRANSF_RECURSO_ITEM \n"
										+ "(ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, ID_TRANSFERE, VL_RETENCAO, VALOR) \n"
										+ "values ("
										+ Util.extrairInteiro(lin_emp[0]) + ","
										+ Util.quotarStr(Util.extrairStr(lin_emp[3]))+ ","
										+ Global.exercicio + "," + chave[0] + ","
										+ vl_retencao + ","
										+ vl_retencao + ")";
								if(!acesso.executarSQLDireto(sql_insert_item)){
									Util.erro("Falha ao salvar item da transferencia.",acesso.getUltimaMensagem());
								}
							}
						}
						// Each header gets its own modal dialog. The callback lets the form close
						// it, which returns control to this loop.
						JDialog dlgTransfere = new JDialog(this,true);
						Callback callbackFechar = new Callback() {
							public void acao() {
								dlgTransfere.dispose();
							}
						};
						// The form gets the comma-separated origin accounts and the key just
						// inserted; isInsercao marks the record as new.
						TransferenciaRecursoCad form = new TransferenciaRecursoCad(callbackFechar, acesso, buscarContasOrigem(), chave);
						form.isInsercao = true;
						dlgTransfere.setLayout(new BorderLayout());
						dlgTransfere.setSize(700, 510);
						dlgTransfere.setLocationRelativeTo(null);
						dlgTransfere.add(form, BorderLayout.CENTER);
						dlgTransfere.setTitle("Transferência de Recursos");
						dlgTransfere.setVisible(true);
					}
				}else{
					// For this resource, only accounts different from the cheque's account are
					// used, with no retention filter.
					Vector vct = acesso.getVector(sql + "\nand ch.ID_CONTA <> r.ID_CONTA \nand e.ID_FORNECEDOR = " + Util.extrairStr(lin_ch[0]));
					//monta os dados das transferencia de acordo com o cheque selecionado e o prepara de acordo com o ID_FORNECEDOR
					for(int z = 0; z < vct.size(); z++){
						Object[] lin = (Object[]) vct.get(z);
						
						//seta o id da transfer inserindo no transfere_cad e transferência item de acordo com o id transfere/contas
						chave[0] = String.valueOf(acesso.gerarChave("CONTABIL_TRANSF_RECURSO", "ID_TRANSFERE", ""));
						chave[1] = String.valueOf(Global.exercicio);
						chave[2] = Global.Orgao.id;
						// Same mapping as the other branch, except that ID_CONTA_DESTINO is the
						// cheque's account from lin_ch[2].
						String sql_insert = "insert into CONTABIL_TRANSF_RECURSO \n"
								+ "(ID_TRANSFERE, ID_CHEQUE, DATA, ID_EXERCICIO, ID_ORGAO, ID_ORIGEM, ID_CONTA_ORIGEM, ID_DESTINO, ID_CONTA_DESTINO) \n"
								+ "values ("+ chave[0] +", "+ Util.extrairInteiro(lin[1]) +"," + Util.parseSqlDate(lin[4]) 
								+ ","+ Global.exercicio 
								+ "," + Util.quotarStr(Util.extrairStr(lin[3])) 
								+ ","+ Util.quotarStr(Util.extrairStr(lin[3])) 
								+ ","+ Util.extrairInteiro(lin[0]) 
								+ ","+ Util.quotarStr(Util.extrairStr(lin[3])) 
								+ ","+ Util.extrairStr(lin_ch[2]) + ")";
						if(!acesso.executarSQLDireto(sql_insert)){
							Util.erro("Falha ao salvar transferencia.", acesso.getUltimaMensagem());
						}
						
						//cria um string id_con recebendo a conta destino e insere em item de acordo
						String id_con = Util.extrairStr(lin[0]);
						//consulta id_empenho e monta sql
						String sql2;
						// Single-mode sql_empenho uses SUM, so it needs the range filter and a
						// GROUP BY. The multiple-mode query already selects distinct rows with
						// scalar subqueries, so it only receives the supplier and account filters.
						if(countVariosPorEmp == 0){
							sql2 = sql_empenho + "\nand e.ID_FORNECEDOR = "
												+ Util.extrairStr(lin_ch[0]) + " and r.ID_CONTA = " + id_con 
												+ "\nand ((select RESULT from DIGITSONLY(ch.NUMERO)) >= "
												+ Util.parseSqlInt(this.txtNumero1.getText())
												+ "\n AND (select RESULT from DIGITSONLY(ch.NUMERO)) <= "
												+ Util.parseSqlInt(this.txtNumero2.getText()) + ")"
												+ "\nGROUP BY CH.ID_REGEMPENHO,  ch.ID_ORGAO, ch.ID_REGEMPENHO,  e.TIPO_DESPESA, fh.ID_APLICACAO, ch.ID_CONTA, ch.ID_RECURSO ,CH.VL_RETENCAO";
						}else{
							sql2 = sql_empenho+ "\nand e.ID_FORNECEDOR = " + Util.extrairStr(lin_ch[0]) 
									+ " and r.ID_CONTA = " + id_con;
						}
						Vector vct_emp = acesso.getVector(sql2);
						
						for (int x = 0; x < vct_emp.size(); x++) {
							Object[] lin_emp = (Object[]) vct_emp.get(x);
							// Here the value column, not the retention, is written both as
							// VL_RETENCAO and as VALOR, with no positive-value or resource check.
							double vl_bruto = Util.extrairDouble(lin_emp[4]);
							String sql_insert_item = "insert into CONTABIL_TRANSF_RECURSO_ITEM \n"
									+ "(ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, ID_TRANSFERE, VL_RETENCAO, VALOR) \n"
									+ "values (" 
									+ Util.extrairInteiro(lin_emp[0]) + "," 
									+ Util.quotarStr(Util.extrairStr(lin_emp[3]))+ ","
									+ Global.exercicio + ","
									+ chave[0] + ","
									+ vl_bruto + ","
									+ vl_bruto +")";
							if(!acesso.executarSQLDireto(sql_insert_item)){
								Util.erro("Falha ao salvar item da transferencia.", acesso.getUltimaMensagem());
							}
						}
						// Same modal form flow as the other branch; the loop resumes after the
						// user closes it.
						JDialog dlgTransfere = new JDialog(this,true);
						Callback callbackFechar = new Callback() {
							public void acao() {
								dlgTransfere.dispose();
							}
						};
						TransferenciaRecursoCad form = new TransferenciaRecursoCad(callbackFechar, acesso, buscarContasOrigem(), chave);
						form.isInsercao = true;
						dlgTransfere.setLayout(new BorderLayout());
						dlgTransfere.setSize(700, 510);
						dlgTransfere.setLocationRelativeTo(null);
						dlgTransfere.add(form, BorderLayout.CENTER);
						dlgTransfere.setTitle("Transferência de Recursos");
						dlgTransfere.setVisible(true);
					}
				}
			}
		
		}
	}
	
	//verifica se o recurso está vinculado à conta
	private boolean verificarRecurso(String id_conta, String id_recurso) {
		// Returns whether CONTABIL_CONTA_RECURSO links the resource to the account. id_conta is
		// inserted unquoted, so it must be numeric text.
		String sql = ""
				+ "select count(*) \n"
				+ "from CONTABIL_CONTA_RECURSO R \n"
				+ "WHERE R.ID_CONTA = " + id_conta + "\n"
				+ "and R.ID_RECURSO = " + Util.quotarStr(id_recurso);
			
		Vector vct = acesso.getVector(sql);
		return Util.extrairInteiro(((Object[])vct.get(0))[0]) > 0;
	}

	// retorna os ids das contas de origem dos cheques do intervalo digitado, separados por vírgula
	private String buscarContasOrigem() {
		// Collects the distinct resource accounts of the range's cheques for the current organ,
		// excluding resources starting with '01510' or '01110'. This query does not filter by the
		// selected account.
		String sql = ""
				+ "select distinct R.ID_CONTA\n"
				+ "from CONTABIL_CHEQUE ch \n"
				+ "inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = ch.ID_REGEMPENHO \n"
				+ "INNER JOIN CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = E.ID_FICHA and FH.ID_ORGAO = E.ID_ORGAO and FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
				+ "inner join CONTABIL_CONTA_RECURSO R on R.ID_RECURSO = FH.ID_APLICACAO\n"
				+ "where ((select RESULT from DIGITSONLY(ch.NUMERO)) >= " + Util.parseSqlInt(this.txtNumero1.getText())
				+ "\n AND (select RESULT from DIGITSONLY(ch.NUMERO)) <= "
				+ Util.parseSqlInt(this.txtNumero2.getText()) + ")\n"
				+ "and ch.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
				+ "\nand substring(R.ID_RECURSO from 1 for 5) not in ('01510', '01110')";

		Vector vct = acesso.getVector(sql);
		//concatena o id de cada conta em uma string
		String out = "";
		// The last id gets no trailing comma, so three rows give "3,7,12". No rows give an empty
		// string.
		for (int i = 0; i < vct.size(); i++) {
			Object[] lin = (Object[]) vct.get(i);
			if (i == vct.size() - 1) {
				out += Util.extrairStr(lin[0]);
			} else {
				out += Util.extrairStr(lin[0]) + ",";
			}
		}
		return out;
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		// Builds the form components and their layout; the field names below are the ones the rest
		// of the class uses.
		jLabel16 = new JLabel();
		labMsg = new JLabel();
		btnOK = new JButton();
		btnCancelar = new JButton();
		jSeparator1 = new JSeparator();
		jLabel17 = new JLabel();
		txtNumero1 = new EddyNumericField();
		txtNumero2 = new EddyNumericField();
		jLabel36 = new JLabel();
		txtConta = new JComboBox<CampoValor>();

		// Closing the window only disposes it; nothing is generated unless OK is pressed.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Data");

		jLabel16.setFont(new Font("Dialog", Font.BOLD, 11));
		jLabel16.setForeground(new Color(0, 51, 255));
		jLabel16.setText("Cheque Inicial:");

		labMsg.setFont(new Font("Dialog", Font.PLAIN, 11));
		labMsg.setText("Mensagem");

		btnOK.setBackground(new Color(204, 204, 204));
		btnOK.setFont(new Font("Dialog", Font.PLAIN, 12));
		btnOK.setMnemonic('O');
		btnOK.setText("Ok");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnOKActionPerformed(evt);
			}
		});

		btnCancelar.setBackground(new Color(204, 204, 204));
		btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 12));
		btnCancelar.setMnemonic('O');
		btnCancelar.setText("Cancelar");
		btnCancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCancelarActionPerformed(evt);
			}
		});

		jLabel17.setFont(new Font("Dialog", Font.BOLD, 11));
		jLabel17.setForeground(new Color(0, 51, 255));
		jLabel17.setText("Cheque Final:");

		// Both range fields accept integers only, which matches the Util.parseSqlInt calls that
		// read them.
		txtNumero1.setDecimalFormat("");
		txtNumero1.setFont(new Font("Dialog", Font.PLAIN, 11));
		txtNumero1.setIntegerOnly(true);
		txtNumero1.setName("");

		txtNumero2.setDecimalFormat("");
		txtNumero2.setFont(new Font("Dialog", Font.PLAIN, 11));
		txtNumero2.setIntegerOnly(true);
		txtNumero2.setName("");
		txtNumero2.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				txtNumero2FocusLost(evt);
			}
		});
		txtNumero2.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtNumero2KeyPressed(evt);
			}
		});

		jLabel36.setFont(new Font("Dialog", Font.BOLD, 11));
		jLabel36.setText("Conta Bancária:");

		txtConta.setFont(new Font("Dialog", Font.PLAIN, 11));
		// The combo items are CampoValor objects whose id is the account id.
		txtConta.setName("ID_CONTA"); // NOI18N

		// The layout uses the org.jdesktop.layout GroupLayout: the message on top, then the
		// account and the two number rows, a separator, and the buttons right-aligned.
		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(layout.createSequentialGroup()
								.addContainerGap()
								.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
										.add(layout.createSequentialGroup().add(labMsg, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 418, Short.MAX_VALUE).addContainerGap())
										.add(layout.createSequentialGroup()
												.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
														.add(jLabel36)
														.add(jLabel16)
														.add(jLabel17))
												.addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
												.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
														.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
																.add(org.jdesktop.layout.GroupLayout.LEADING, txtNumero2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																.add(org.jdesktop.layout.GroupLayout.LEADING, txtNumero1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
														.add(txtConta, 0, 316, Short.MAX_VALUE))
												.addContainerGap())
										.add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup().add(btnCancelar).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
												.add(btnOK, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 65, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
												.addContainerGap())))
						.add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 442, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
						.add(layout.createSequentialGroup()
								.addContainerGap()
								.add(labMsg)
								.add(18, 18, 18)
								.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
										.add(jLabel36)
										.add(txtConta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 14, Short.MAX_VALUE)
								.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
										.add(jLabel16)
										.add(txtNumero1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
										.add(txtNumero2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
										.add(jLabel17))
								.add(48, 48, 48)
								.add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
								.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
										.add(btnOK)
										.add(btnCancelar))
								.addContainerGap()));

		// pack sizes the dialog to the layout; the constructor centres it afterwards.
		pack();
	}

	/**
	 * All generation runs synchronously on the event thread, and the dialog is disposed afterwards
	 * whether the work completed, was declined or stopped at a validation message.
	 */
	private void btnOKActionPerformed(ActionEvent evt) {
		executarTransferencia();
		dispose();
	}

	private void btnCancelarActionPerformed(ActionEvent evt) {
		dispose();
	}

	private void txtNumero2FocusLost(FocusEvent evt) {
	}

	private void txtNumero2KeyPressed(KeyEvent evt) {
	}

	private JButton btnCancelar;
	private JButton btnOK;
	private JLabel jLabel16;
	private JLabel jLabel17;
	private JLabel jLabel36;
	private JSeparator jSeparator1;
	private JLabel labMsg;
	/**
	 * Holds CampoValor entries filled by preencherConta.
	 */
	private JComboBox txtConta;
	/**
	 * First cheque number of the inclusive range compared against DIGITSONLY(NUMERO).
	 */
	private EddyNumericField txtNumero1;
	/**
	 * Last cheque number of the inclusive range.
	 */
	private EddyNumericField txtNumero2;
	// End of variables declaration
// </editor-fold>
}
