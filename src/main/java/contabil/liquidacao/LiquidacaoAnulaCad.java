package contabil.liquidacao;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;
import comum.cadastro.Despesa;

import contabil.Global;
import contabil.empenho.DlgParcelarSubempenho;

import eddydata.modelo.ModeloCadastro;

import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Binds the form to table CONTABIL_LIQUIDACAO with key column ID_LIQUIDACAO. When isInsercao
 * reports an insert, the form starts empty. Otherwise it loads the row named by chave_valor and
 * locks its value, number, sub and year.
 */
public class LiquidacaoAnulaCad extends ModeloCadastro {

    /**
     * Database access used by every query and update here, and passed to the Funcao helpers for
     * the balance and sub-empenho checks.
     */
    private Acesso acesso;
    /**
     * Key of the liquidation row. The constructor stores the caller's key, and camposExtrasInserir
     * replaces it with the newly generated ID_LIQUIDACAO. aposAlterar and anularTotalRetencao read
     * it as chave_valor[0], so those follow-up writes depend on camposExtrasInserir having run
     * first. getEmpenho does nothing while it is null.
     */
    private String[] chave_valor;
    /**
     * Set to true by Salvar & Novo and to false by Salvar & Fechar, just before aplicar is called.
     */
    private boolean _novoRegistro;
    /**
     * Run by fechar after the base has closed the form; when it is null, nothing is notified.
     */
    private Callback callback;
    /**
     * True while the constructor is still loading. selecionarDespesa returns at once while it is
     * set. The constructor clears it before its own selecionarEmpenho call, so the budget labels
     * are filled on load.
     */
    private boolean iniciando = true;
    /**
     * Whether the selected empenho is a sub-empenho, as decided by isSubEmpenho inside
     * selecionarEmpenho. It picks the sub or main variant of the subquery in aposAlterar and
     * steers txtNumeroKeyReleased and txtNumeroFocusLost.
     */
    private boolean subempenho;
    /**
     * Internal register id of the selected empenho, set by selecionarEmpenho, and -1 when no
     * empenho matched. isPago, isLiquidado, isDataValida, selecionarDespesa, the new row's
     * ID_REGEMPENHO and the writes in aposInserir all key on it, so it must be loaded before any
     * of them runs.
     */
    private int id_regempenho;
    /**
     * Expense type of the main empenho; the short constructor passes EMO. EMR also makes the year
     * field visible. It is set together with tipo_despesa_sub through setTipoDespesa.
     */
    private String tipo_despesa;
    private String tipo_despesa_sub;
    /**
     * Copied from the liquidation row found by selecionarEmpenho and written unchanged into the
     * new annulment row; id_detalhe below works the same way.
     */
    private int id_aplicacao;
    private int id_detalhe;
    /**
     * Due date written as VENCIMENTO. camposExtrasInserir overwrites it from the due-date combo in
     * dd/MM/yyyy form, so a value given through setVencto does not survive an insert.
     */
    private String vencto;
    /**
     * Liquidated balance minus the sum from getVlPagoAnulado, shown in txtSaldo. salvar rejects an
     * insert whose value exceeds the txtSaldo text.
     */
    private double saldo;
    /**
     * Negative magnitude of the value in txtVl when selecionarEmpenho ran: 250 becomes -250, and
     * -250 stays -250.
     */
    private double saldo_atual;
    /**
     * Document type and MODELO_NF value copied from the found liquidation row into the
     * TIPO_DOCUMENTO and MODELO_NF columns of the new row.
     */
    private String tipo_documento;
    private String modelo_nf;
    /**
     * Register id found by getIdRegemepenho, or the argument it was given when no EMR liquidation
     * matched.
     */
    private int id_regempenho_ant;
    /**
     * Reference date in dd/MM/yyyy form, rebuilt from the reference combo each time
     * camposExtrasInserir or camposExtrasSalvar runs.
     */
    private String dataReferencia;
    /**
     * ID_LIQUIDACAO of the row selecionarEmpenho took from its join; it is written as ID_ANULACAO
     * on both insert and edit. The join has no ORDER BY, so with several liquidations this is
     * whichever row the database returns first.
     */
    private String idPagAnulado;

    public void setVencto(String vencto) {
        this.vencto = vencto;
    }

    /**
     * Keeps the pair consistent: the sub-empenho type is derived here from the main one by
     * Funcao.getTipoDespesaSubEmpenho, so change the type only through this method.
     */
    private void setTipoDespesa(String tipoDespesa) {
        tipo_despesa = tipoDespesa;
        tipo_despesa_sub = Funcao.getTipoDespesaSubEmpenho(tipoDespesa);
    }

    /**
     * Opens the form for the main expense type EMO.
     */
    public LiquidacaoAnulaCad(Acesso acesso, String[] chave_valor) {
        this(acesso, chave_valor, "EMO");
    }

    /**
     * Order matters: initComponents must create the widgets before setRoot and the loads below use
     * them. For an existing row, getEmpenho first copies number, sub and year from the stored row,
     * because preencheDataVencto builds its queries from those fields. preencheDataVencto then
     * fills the combos and calls getEmpenho again to select the stored dates. selecionarEmpenho
     * loads the balance, labels and sub-empenho flag.
     */
    public LiquidacaoAnulaCad(Acesso acesso, String[] chave_valor, String tipoDespesa) {
        super(acesso, "CONTABIL_LIQUIDACAO", new String[]{"ID_LIQUIDACAO"}, chave_valor);
        this.acesso = acesso;
        this.chave_valor = chave_valor;
        setTipoDespesa(tipoDespesa);
        initComponents();
        setRoot(pnlCorpo);
        preencherCombos();
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
            txtSub.setText("0");
            iniciando = false;
            txtHistorico.setEditable(true);
            txtHistorico.setFocusable(true);
        } else {
            // txtVl carries the column name VALOR only around inserirValoresCampos, as
            // txtHistorico and txtDocumento carry theirs permanently, so the stored value is
            // loaded into it. Afterwards the name is null and the field is read-only.
            txtVl.setName("VALOR");
            inserirValoresCampos();
            txtVl.setName(null);
            txtVl.setEditable(false);
            txtVl.setFocusable(false);
            iniciando = false;
            txtNumero.setEditable(false);
            txtSub.setEditable(false);
            txtNumero.setFocusable(false);
            txtSub.setFocusable(false);
            txtAno.setEditable(false);
            txtAno.setFocusable(false);
            getEmpenho();
            preencheDataVencto(false);
            selecionarEmpenho();
            exibirSubempenho(subempenho);
            txtHistorico.setEditable(true);
            txtHistorico.setFocusable(true);

            // On an existing row, only the user names ADMINISTRADOR, SUPERVISOR and SUPORTE_SIS
            // may change the due and reference dates; for anyone else both combos are disabled.
            if (!Global.Usuario.nome.equals("ADMINISTRADOR") && !Global.Usuario.nome.equals("SUPERVISOR") && !Global.Usuario.nome.equals("SUPORTE_SIS")) {
                comboDataVecnto.setEnabled(false);
                comboDataReferencia.setEnabled(false);
            } else {
                comboDataVecnto.setEnabled(true);
                comboDataReferencia.setEnabled(true);
            }
        }
        // For types other than EMR, the year is hidden and, on insert, set to the current
        // exercise; only EMR shows the year for entry.
        if (!tipo_despesa.equals("EMR")) {
            labAno.setVisible(false);
            txtAno.setVisible(false);
            if (isInsercao()) {
                txtAno.setText(Global.exercicio + "");
            }
        }
        // The sub field starts hidden in both modes; exibirSubempenho shows it once an empenho
        // turns out to be a sub-empenho.
        txtSub.setVisible(false);
        labSub.setVisible(false);

    }

    /**
     * The callback runs from fechar, which both Cancelar and Salvar & Fechar reach.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Fills the due-date combo with the distinct VENCIMENTO values, and the reference combo with
     * the distinct DATA values, of the empenho's liquidations whose VALOR is positive, newest
     * first. Negative annulment rows therefore offer no date. With the parameter true, rows are
     * restricted to E.NUMERO equal to the sub field; the parameter, not the field, decides this.
     * The due-date combo is appended to without being emptied here; txtNumeroFocusLost empties it
     * before a lookup.
     */
    public void preencheDataVencto(boolean subempenho) {
        String sql = "";

        if (subempenho) {
            sql = "select distinct L.VENCIMENTO FROM CONTABIL_EMPENHO E "
                    + " LEFT JOIN CONTABIL_LIQUIDACAO L ON E.ID_REGEMPENHO = L.ID_REGEMPENHO"
                    + " INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO "
                    + " WHERE E.ID_EMPENHO = " + txtNumero.getText() + " AND E.ID_EXERCICIO = " + txtAno.getText()
                    + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.NUMERO = " + txtSub.getText()
                    + " AND (E.TIPO_DESPESA = '" + tipo_despesa + "' and E.NUMERO = 0 OR "
                    + "E.TIPO_DESPESA = '" + tipo_despesa_sub + "' and E.NUMERO <> 0)\n"
                    + "and l.valor > 0\n"
                    + "order by 1 desc";
        } else {
            sql = "select distinct L.VENCIMENTO FROM CONTABIL_EMPENHO E "
                    + " LEFT JOIN CONTABIL_LIQUIDACAO L ON E.ID_REGEMPENHO = L.ID_REGEMPENHO"
                    + " INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO "
                    + " WHERE E.ID_EMPENHO = " + txtNumero.getText() + " AND E.ID_EXERCICIO = " + txtAno.getText()
                    + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND (E.TIPO_DESPESA = '" + tipo_despesa + "' and E.NUMERO = 0 OR "
                    + "E.TIPO_DESPESA = '" + tipo_despesa_sub + "' and E.NUMERO <> 0)\n"
                    + "and l.valor > 0\n"
                    + "order by 1 desc";
        }

        EddyDataSource.Query qry = acesso.newQuery(sql);
        int i = 1;
        while (qry.next()) {
            comboDataVecnto.addItem(Util.brToJavaDate(qry.getString(1)));
            i++;
        }

        // Only the reference combo is emptied before its refill, so repeated calls do not
        // duplicate its dates.
        comboDataReferencia.removeAllItems();

        sql = "select distinct L.DATA FROM CONTABIL_EMPENHO E "
                + " LEFT JOIN CONTABIL_LIQUIDACAO L ON E.ID_REGEMPENHO = L.ID_REGEMPENHO"
                + " INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO "
                + " WHERE E.ID_EMPENHO = " + txtNumero.getText() + " AND E.ID_EXERCICIO = " + txtAno.getText()
                + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        if (subempenho) {
            sql += " AND E.NUMERO = " + txtSub.getText();
        }
        // AND binds tighter than OR, so the type clause reads (main type and NUMERO 0) or (sub
        // type and NUMERO not 0). The surrounding parentheses keep the OR from escaping the other
        // filters.
        sql += " AND (E.TIPO_DESPESA = '" + tipo_despesa + "' and E.NUMERO = 0 OR "
                + "E.TIPO_DESPESA = '" + tipo_despesa_sub + "' and E.NUMERO <> 0)\n"
                + "and l.valor > 0\n"
                + "order by 1 desc";
        qry = acesso.newQuery(sql);
        i = 1;
        while (qry.next()) {
            comboDataReferencia.addItem(Util.brToJavaDate(qry.getString(1)));
            i++;
        }
        // Reselects the stored due and reference dates now that the combos hold items; this is a
        // no-op while chave_valor is null.
        getEmpenho();
    }

    /**
     * Shows or hides the panel holding Salvar & Novo, Salvar & Fechar and Cancelar.
     */
    public void exibirPnlInferior(boolean exibir) {
        pnlBaixo.setVisible(exibir);
    }

    /**
     * Looks up the register id of an EMR empenho with the typed number and year that has a
     * positive liquidation; the first row returned wins. With no row, the argument is returned.
     * Either way, the result is also kept in id_regempenho_ant.
     */
    private int getIdRegemepenho(int idRegempenho) {

        String sql
                = "select l.id_regempenho from contabil_empenho e\n"
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "where e.id_empenho = " + Util.extrairInteiro(txtNumero.getText()) + "\n"
                + "and e.id_exercicio = " + Util.extrairInteiro(txtAno.getText()) + "\n"
                + "and e.TIPO_DESPESA = 'EMR'\n"
                + "and l.valor > 0.0 ";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next()) {
            id_regempenho_ant = qry.getInt("id_regempenho");
        } else {
            id_regempenho_ant = idRegempenho;
        }

        return id_regempenho_ant;

    }

    /**
     * Resets the form for the next insert after a successful save, keeping the entry date read
     * before Util.limparCampos. setChaveValor(null) clears the key given to the base. The class's
     * own chave_valor keeps the last generated id until the next camposExtrasInserir replaces it.
     */
    private void novoRegistro() {
        String ultData = txtData.getText();
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
        txtNumero.setEditable(true);
        txtSub.setEditable(true);
        txtNumero.setFocusable(true);
        txtSub.setFocusable(true);
        txtSub.setText("0");
        txtVl.setEditable(true);
        txtVl.setFocusable(true);
        txtHistorico.setEditable(true);
        txtHistorico.setFocusable(true);
        txtHistorico.setText("");
        limparLabs();
        labFornecedor.setText("");
        // EMO resets the year to the current exercise; other types leave the year field editable.
        if (tipo_despesa.equals("EMO")) {
            txtAno.setText(Global.exercicio + "");
        } else {
            txtAno.setEditable(true);
            txtAno.setFocusable(true);
        }
        txtNumero.requestFocus();
        txtData.setText(ultData);
    }

    /**
     * Accepts the entry date only if its month and year equal Global.Competencia and it is not
     * earlier than either the latest DATA on id_regempenho or the selected reference date. The
     * checks run in that order and stop at the first failure, each with its own warning. Any
     * exception, such as an unparsable date or no reference date selected, shows "Data inválida!"
     * and returns false.
     */
    private boolean isDataValida() {
        try {
            String tipo = subempenho ? "'" + tipo_despesa_sub + "'" : "'" + tipo_despesa + "'";
            // MAX(DATA) does not filter on ANULACAO, so earlier annulments count too, and a new
            // annulment cannot be dated before the previous one.
            String sql = "SELECT MAX(DATA) FROM CONTABIL_LIQUIDACAO WHERE ID_REGEMPENHO = " + id_regempenho;
            Vector v = acesso.getMatrizPura(sql);
            Date data_liq = Util.extrairDate(((Object[]) v.get(0))[0]);
            Date data = Util.parseBrStrToDate(txtData.getText());

            Date data_ref = Util.parseBrStrToDate(comboDataReferencia.getSelectedItem().toString().replace("-", "/"));

            // Example: with Global.Competencia month 3, a date in month 4 fails here with the
            // month warning even if its year is also wrong, because the year is checked second.
            if (Util.getMes(data) != Global.Competencia.mes) {
                JOptionPane.showMessageDialog(null, "O mês da data deve ser obrigatoriamente " + Util.getNomeMes(Global.Competencia.mes) + "!", "Atenção", JOptionPane.WARNING_MESSAGE);
                return false;
            } else if (Util.getAno(data) != Global.Competencia.ano) {
                JOptionPane.showMessageDialog(null, "O ano da data deve ser obrigatoriamente " + Global.Competencia.ano + "!", "Atenção", JOptionPane.WARNING_MESSAGE);
                return false;
            } else if ((data.getTime()) < (data_liq.getTime())) {
                JOptionPane.showMessageDialog(this, "Data inferior à ultima data liquidada\\anulada!", "Atenção", JOptionPane.WARNING_MESSAGE);
                return false;
            } else if ((data.getTime()) < (data_ref.getTime())) {
                JOptionPane.showMessageDialog(this, "Data inferior à ultima data liquidada\\anulada!", "Atenção", JOptionPane.WARNING_MESSAGE);
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Data inválida!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
    }

    /**
     * Validates before saving. Both buttons are disabled first and re-enabled on each return path,
     * so a second click cannot start another save while the checks and their dialogs run. The
     * order is: number present, not fully paid, date valid, then on insert a positive value not
     * above the balance, and finally an entry date not before the reference date.
     */
    @Override
    public boolean salvar() {
        boolean desabilitando = false, habilitando = true;

        System.out.println("Desabilitando");
        btnSalvar.setEnabled(desabilitando);
        btnIncluir.setEnabled(desabilitando);

        if (txtNumero.getText().equals("")) {
            JOptionPane.showMessageDialog(this, "É necessário informar o n± do empenho!", "Atenção", JOptionPane.WARNING_MESSAGE);
            System.out.println("Habilitando");
            btnSalvar.setEnabled(habilitando);
            btnIncluir.setEnabled(habilitando);
            return false;
        } else if (isPago(false)) {
            JOptionPane.showMessageDialog(this, "Empenho já está pago, anule primeiro o pagamento!", "Atenção", JOptionPane.WARNING_MESSAGE);
            System.out.println("Habilitando");
            btnSalvar.setEnabled(habilitando);
            btnIncluir.setEnabled(habilitando);
            return Global.Usuario.adminSistema;
        } else if (!isDataValida()) {
            System.out.println("Habilitando");
            btnSalvar.setEnabled(habilitando);
            btnIncluir.setEnabled(habilitando);
            return false;
        } else {
            // Both dates are parsed only here, once isDataValida has accepted them (with a reference
            // date selected), so an empty number is reported above instead of throwing.
            Date data_anula = Util.parseBrStrToDate(txtData.getText());
            Date data_ref = Util.parseBrStrToDate(comboDataReferencia.getSelectedItem().toString().replace("-", "/"));
            double vl;
            // The value limits apply only on insert. On edit, txtVl is read-only and holds the
            // stored annulment value, which is negative. Example: with txtSaldo at 400, an insert
            // rejects 0 and 500 and accepts 400.
            if ((vl = Util.parseBrStrToDouble(txtVl.getText())) <= 0 && isInsercao()) {
                JOptionPane.showMessageDialog(this, "O valor da anulação não pode ser menor ou igual a zero!", "Atenção", JOptionPane.WARNING_MESSAGE);
                System.out.println("Habilitando");
                btnSalvar.setEnabled(habilitando);
                btnIncluir.setEnabled(habilitando);
                return false;
            } else if (isInsercao() && vl > Util.parseBrStrToDouble(txtSaldo.getText())) {
                JOptionPane.showMessageDialog(this, "O valor da anulação não pode ser maior que o saldo do empenho!", "Atenção", JOptionPane.WARNING_MESSAGE);
                System.out.println("Habilitando");
                btnSalvar.setEnabled(habilitando);
                btnIncluir.setEnabled(habilitando);
                return false;
            } else if ((data_anula.getTime()) < (data_ref.getTime())) {
                JOptionPane.showMessageDialog(this, "Data inferior à ultima data liquidada\\anulada!", "Atenção", JOptionPane.WARNING_MESSAGE);
                System.out.println("Habilitando");
                btnSalvar.setEnabled(habilitando);
                btnIncluir.setEnabled(habilitando);
                return false;
            } else {
                System.out.println("Habilitando");
                btnSalvar.setEnabled(habilitando);
                btnIncluir.setEnabled(habilitando);
                return true;
            }
        }

    }

    /**
     * Compares the sum of payments with the net liquidated sum, in which annulments count as
     * negative. Liquidated 1000 and annulled 200 nets 800. With 800 paid it returns true; with 300
     * paid it writes 500 into txtVl when preencher and returns false. Nothing paid never counts as paid.
     */
    private boolean isPago(boolean preencher) {
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_PAGAMENTO WHERE ID_REGEMPENHO = " + id_regempenho;
        Vector matriz = acesso.getVector(sql);
        double vl_pago = Util.extrairDouble(((Object[]) matriz.get(0))[0]);

        sql = "select sum(VALOR) FROM CONTABIL_LIQUIDACAO WHERE ID_REGEMPENHO = " + id_regempenho;
        matriz = acesso.getVector(sql);
        // An empty result vector gives 0 as the liquidated sum instead of failing on get(0).
        double vl_liquidado = matriz.size() > 0 ? Util.extrairDouble(((Object[]) matriz.get(0))[0]) : 0;

        // The two sums must be exactly equal: a paid total that differs from the net liquidated
        // total by any amount counts as not paid and, with preencher, leaves that difference in
        // txtVl.
        if (vl_pago == vl_liquidado && vl_pago != 0) {
            return true;
        } else {
            if (preencher) {
                txtVl.setText(Util.parseSqlToBrFloat(vl_liquidado - vl_pago));
            }
            return false;
        }
    }

    /**
     * True when Funcao.getSaldoLiquidado reports a non-zero liquidated balance for id_regempenho;
     * a negative balance also counts.
     */
    private boolean isLiquidado() {
        return Funcao.getSaldoLiquidado(acesso, id_regempenho) != 0;
    }

    /**
     * Fills the unit, resource, expense and project labels from the CONTABIL_FICHA_DESPESA record
     * the selected empenho points to by ID_FICHA, ID_ORGAO and exercise. The first returned row is
     * used. The labels are cleared when id_regempenho is -1 or the join finds nothing.
     */
    private void selecionarDespesa() {
        if (iniciando) {
            return;
        }

        boolean limpar = false;

        limpar = (id_regempenho == -1);

        if (!limpar) {
            String sql = "SELECT U.ID_UNIDADE || ' - ' || U.NOME AS UNIDADE, \n"
                    + "R.ID_RECURSO || ' - ' || R.NOME AS RECURSO, \n"
                    + "D.ID_DESPESA || ' - ' || D.NOME AS DESPESA, \n"
                    + "PJ.ID_PROJETO || ' - ' || PJ.NOME AS PROJETO \n"
                    + "FROM CONTABIL_FICHA_DESPESA F\n"
                    + "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = F.ID_UNIDADE AND U.ID_EXERCICIO = F.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = F.ID_RECURSO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n"
                    + "LEFT JOIN CONTABIL_PROJETO PJ ON PJ.ID_PROJETO = F.ID_PROJETO AND PJ.ID_EXERCICIO = F.ID_EXERCICIO AND PJ.ID_ORGAO = F.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_FICHA = F.ID_FICHA AND E.ID_ORGAO = F.ID_ORGAO AND E.ID_EXERCICIO = F.ID_EXERCICIO\n"
                    + "WHERE E.ID_REGEMPENHO = " + id_regempenho;

            Vector matriz = acesso.getVector(sql);

            if (!matriz.isEmpty()) {
                Object[] lin = (Object[]) matriz.get(0);

                // The unit code is formatted by Util.mascarar with ##.##.##*, and the expense code
                // with Despesa.mascara followed by '*'.
                labUnidade.setText(Util.mascarar("##.##.##*", lin[0].toString()));
                labRecurso.setText(lin[1].toString());
                labProjeto.setText(lin[3].toString());
                labFicha.setText(Util.mascarar(Despesa.mascara + '*', Util.extrairStr(lin[2])));
            } else {
                limpar = true;
            }
        }

        if (limpar) {
            limparLabs();
        }
    }

    /**
     * Blanks the four budget labels; callers clear the supplier label separately.
     */
    private void limparLabs() {
        labUnidade.setText("");
        labRecurso.setText("");
        labFicha.setText("");
        labProjeto.setText("");
    }

    private void preencherCombos() {
    }

    /**
     * Follow-up for a newly inserted annulment, in this order: clear the empenho's due date and
     * document, write negated retentions tied to the new id, offer to negate the extra empenhos,
     * then run aposAlterar for dates and history. The first three show a dialog on failure and
     * carry on, so one failure does not stop the others.
     */
    @Override
    public void aposInserir() {
        atualizarVencimentoEmpenho();
        anularTotalRetencao();
        anularEmpenhosExtras();
        aposAlterar();
    }

    /**
     * Writes the chosen dates and the history after a save. sqlSelect is a scalar subquery giving
     * the highest ID_LIQUIDACAO among annulment rows (anulacao 'S') of the empenho. It is limited
     * to the typed sub for a sub-empenho, or to NUMERO 0 otherwise.
     */
    public void aposAlterar() {
        String sqlSelect = "";
        if (subempenho) {
            // The line starting with -- is an SQL comment that ends at its newline, so the
            // subquery selects l.id_liquidacao alone.
            sqlSelect
                    = "(select first 1 (l.id_liquidacao)\n"
                    + "--, l.vencimento, l.operador\n"
                    + "from contabil_empenho e\n"
                    + "inner join contabil_liquidacao l on e.id_regempenho = l.id_regempenho\n"
                    + "where e.id_empenho = " + txtNumero.getText() + "\n"
                    + "  AND E.NUMERO = " + txtSub.getText() + "and e.id_exercicio = " + txtAno.getText() + "\n"
                    + "and e.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and e.numero = " + txtSub.getText() + "\n"
                    + "and l.anulacao = 'S'\n"
                    + "order by l.id_liquidacao desc)";
        } else {
            sqlSelect
                    = "(select first 1 (l.id_liquidacao)\n"
                    + "--, l.vencimento, l.operador\n"
                    + "from contabil_empenho e\n"
                    + "inner join contabil_liquidacao l on e.id_regempenho = l.id_regempenho\n"
                    + "where e.id_empenho = " + txtNumero.getText() + "\n"
                    + "and e.id_exercicio = " + txtAno.getText() + "\n"
                    + "and e.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and e.numero = 0\n"
                    + "and l.anulacao = 'S'\n"
                    + "order by l.id_liquidacao desc)";
        }

        // ATUALIZANDO DATA DE VENCIMETO E REFERENCIA.
        try {
            // When a key is known (the loaded row on edit, or the id set by camposExtrasInserir on
            // insert), that row gets both the due date and the reference date from the combos.
            // Exceptions here are only logged.
            if (chave_valor != null) {
                String sql = "update contabil_liquidacao set vencimento = "
                        + Util.quotarStr(Util.brToJavaDate(comboDataVecnto.getSelectedItem().toString()))
                        + ", data_referencia = "
                        + Util.quotarStr(Util.brToJavaDate(comboDataReferencia.getSelectedItem().toString()))
                        + "\nwhere id_liquidacao = " + chave_valor[0];
                System.out.println("SQL alteracao Data de vencimento: " + sql);
                acesso.executarUpdate(acesso.getConexao(), sql);
            }
        } catch (Exception ex) {
            Logger.getLogger(LiquidacaoAnulaCad.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Also sets the due date on the newest annulment row found by sqlSelect, and runs even
        // when chave_valor is null. If the subquery finds no row, comparing with its null result
        // matches nothing, and no row changes.
        String sql = "update contabil_liquidacao l set l.vencimento = " + Util.quotarStr(Util.brToJavaDate(comboDataVecnto.getSelectedItem().toString()).toString()) + "\nwhere l.id_liquidacao = " + sqlSelect;

        System.out.println("SQL alteracao Data de vencimento: " + sql);
        acesso.executarUpdate(acesso.getConexao(), sql);

        try {
            // Commits the date updates on the shared connection. A failing commit is only logged,
            // and the history update below still runs.
            acesso.getConexao().commit();
        } catch (SQLException ex) {
            Logger.getLogger(LiquidacaoAnulaCad.class.getName()).log(Level.SEVERE, null, ex);
        }

        // ATUALIZANDO HISTORICO DO EMPENHO RELACIONADO A LIQUIDAÇÃO.
        try {
            // Single quotes in the history are doubled so the text stays one SQL literal; for
            // example, it's becomes it''s. The update targets empenho rows with the typed number,
            // year, ID_ORGAO and sub, under the same main/sub type rule as the lookups. Errors are
            // logged, not shown.
            sql = "UPDATE contabil_empenho E SET E.historico ='" + txtHistorico.getText().replace("'", "''") + "'"
                    + "WHERE E.id_empenho = " + txtNumero.getText()
                    + "  AND E.ID_EXERCICIO = " + txtAno.getText()
                    + "  AND E.ID_ORGAO =" + Util.quotarStr(Global.Orgao.id)
                    + "  AND E.NUMERO = " + txtSub.getText()
                    + "  AND (E.TIPO_DESPESA ='" + tipo_despesa + "'"
                    + "       AND E.NUMERO = 0\n"
                    + "       OR E.TIPO_DESPESA ='" + tipo_despesa_sub + "'"
                    + "       AND E.NUMERO <> 0)";
            acesso.executarSQL(sql);
            acesso.getConexao().commit();
        } catch (Exception e) {
            Logger.getLogger(LiquidacaoAnulaCad.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    /**
     * Builds the eleven extra columns for a new annulment row. As a side effect, it draws a fresh
     * id from GEN_LIQUIDACAO and keeps it in chave_valor for the writes in aposInserir. Both date
     * combos must have a selection, because their selected items are read without a null check.
     */
    public CampoValor[] camposExtrasInserir() {

        int id_liquidacao = Acesso.generator(acesso.getConexao(), "GEN_LIQUIDACAO");

        chave_valor = new String[]{id_liquidacao + ""};

        CampoValor[] campos = new CampoValor[11];

        campos[0] = new CampoValor(id_liquidacao + "", "ID_LIQUIDACAO");
        campos[1] = new CampoValor("S", "ANULACAO");
        campos[2] = new CampoValor(id_regempenho + "", "ID_REGEMPENHO");
        // The annulment is stored as the typed text with a minus sign in front, for example
        // 1.234,56 becomes -1.234,56. Summing VALOR over the empenho then nets the annulment
        // against the liquidations, which isPago relies on.
        campos[3] = new CampoValor('-' + txtVl.getText(), "VALOR");//SOMA OU SUBTRAI
        campos[4] = new CampoValor(id_aplicacao + "", "ID_APLICACAO");
        campos[5] = new CampoValor(id_detalhe + "", "ID_DETALHE");

        vencto = Util.brToJavaDate(comboDataVecnto.getSelectedItem().toString()).toString();
        // The brToJavaDate result is read as year at positions 0-3, month at 5-6 and day at 8-9,
        // turning a yyyy-MM-dd string into dd/MM/yyyy. A string shorter than ten characters makes
        // substring throw.
        vencto = vencto.substring(8, 10) + "/" + vencto.substring(5, 7) + "/" + vencto.substring(0, 4);

        dataReferencia = Util.brToJavaDate(comboDataReferencia.getSelectedItem().toString());
        dataReferencia = dataReferencia.substring(8, 10) + "/" + dataReferencia.substring(5, 7) + "/" + dataReferencia.substring(0, 4);

        campos[6] = new CampoValor(vencto, "VENCIMENTO");
        // OPERADOR gets the current user's login, while anularEmpenhosExtras writes
        // Global.Usuario.nome as its operator.
        campos[7] = new CampoValor(Global.Usuario.login, "OPERADOR");
        campos[8] = new CampoValor(tipo_documento, "TIPO_DOCUMENTO");
        campos[9] = new CampoValor(modelo_nf, "MODELO_NF");
        campos[10] = new CampoValor(dataReferencia, "DATA_REFERENCIA");
        return campos;
    }

    /**
     * Extra columns for a save. On edit, these are the reference date re-read from the combo plus
     * ID_ANULACAO; on insert, ID_ANULACAO alone. ID_ANULACAO is idPagAnulado, the liquidation id
     * selecionarEmpenho picked up.
     */
    public CampoValor[] camposExtrasSalvar() {
        if (isInsercao() == false) {
            CampoValor[] campos = new CampoValor[2];
            dataReferencia = Util.brToJavaDate(comboDataReferencia.getSelectedItem().toString());
            dataReferencia = dataReferencia.substring(8, 10) + "/" + dataReferencia.substring(5, 7) + "/" + dataReferencia.substring(0, 4);
            campos[0] = new CampoValor(dataReferencia, "DATA_REFERENCIA");
            campos[1] = new CampoValor(idPagAnulado, "ID_ANULACAO");
            return campos;
        } else {
            CampoValor[] campos = new CampoValor[1];
            campos[0] = new CampoValor(idPagAnulado, "ID_ANULACAO");
            return campos;
        }
    }

    /**
     * The callback, when set, runs after the base's fechar, for both Cancelar and Salvar & Fechar.
     */
    @Override
    public void fechar() {
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * True when a non-zero sub number is typed or Funcao.isSubEmpenhado reports sub-empenhos for
     * id_regempenho. Integer.parseInt throws on an empty or non-numeric sub field; inside
     * selecionarEmpenho, that surfaces as "Falha ao buscar empenho."
     */
    private boolean isSubEmpenho() {
        return Integer.parseInt(txtSub.getText()) != 0 || Funcao.isSubEmpenhado(acesso, id_regempenho);
    }

    private void exibirSubempenho(boolean exibir) {
        if (exibir) {
            txtSub.setVisible(true);
            labSub.setVisible(true);

        } else {
            txtSub.setVisible(false);
            labSub.setVisible(false);
        }
    }

    /**
     * For an existing row, reads number, sub, year and document of the liquidation named by
     * chave_valor[0], and selects its stored due and reference dates in the combos. The query must
     * return a row, since get(0) is read unchecked. The loops do not stop at a match, so a
     * repeated date selects its last index; with empty combos, nothing is selected.
     */
    private void getEmpenho() {

        if (chave_valor != null) {
            String sql = "SELECT E.ID_EMPENHO, E.NUMERO, E.ID_EXERCICIO, L.DOCUMENTO, L.VENCIMENTO, L.DATA_REFERENCIA"
                    + " FROM CONTABIL_EMPENHO E "
                    + " LEFT JOIN CONTABIL_LIQUIDACAO L ON E.ID_REGEMPENHO = L.ID_REGEMPENHO"
                    + " WHERE L.ID_LIQUIDACAO = " + chave_valor[0];
            Vector qry = acesso.getMatrizPura(sql);

            txtNumero.setText(Util.extrairStr(((Object[]) qry.get(0))[0]));
            txtSub.setText(Util.extrairStr(((Object[]) qry.get(0))[1]));
            txtAno.setText(Util.extrairStr(((Object[]) qry.get(0))[2]));
            txtDocumento.setText(Util.extrairStr(((Object[]) qry.get(0))[3]));

            if (comboDataVecnto != null) {
                for (int i = 0; i < comboDataVecnto.getItemCount(); i++) {
                    String campo = comboDataVecnto.getItemAt(i).toString().replace("-", "/");

                    // Combo items have '-' turned into '/' and are compared with the stored
                    // VENCIMENTO converted by Util.parseSqlToBrDate; the reference date below goes
                    // through Funcao.getDataSqltoPadrao instead.
                    if (campo.equals(Util.parseSqlToBrDate(Util.extrairStr(((Object[]) qry.get(0))[4])))) {
                        comboDataVecnto.setSelectedIndex(i);
                    }
                }
            }
            if (comboDataReferencia != null) {
                for (int i = 0; i < comboDataReferencia.getItemCount(); i++) {
                    String campo = comboDataReferencia.getItemAt(i).toString().replace("-", "/");

                    if (campo.equals(Funcao.getDataSqltoPadrao(Util.extrairStr(((Object[]) qry.get(0))[5])))) {
                        comboDataReferencia.setSelectedIndex(i);
                    }
                }
            }

        }
    }

    /**
     * Looks up the empenho for the typed number, year, ID_ORGAO and sub under the main/sub type
     * rule, joined to its liquidations, and uses the first row returned. On a hit, it stores the
     * ids, supplier, balance, history, document, type and model, sets the sub-empenho flag, fills
     * the labels and returns true. With no row, id_regempenho becomes -1, the labels are cleared,
     * and it returns false. Any exception shows "Falha ao buscar empenho." and returns false.
     */
    private boolean selecionarEmpenho() {
        String sql = "SELECT F.NOME, LEFT(E.HISTORICO, 1000), E.ID_REGEMPENHO, L.ID_APLICACAO, L.ID_DETALHE, \n"
                + " L.DOCUMENTO, L.VENCIMENTO, l.TIPO_DOCUMENTO, l.MODELO_NF, L.ID_LIQUIDACAO\n"
                + " FROM CONTABIL_EMPENHO E \n"
                + " LEFT JOIN CONTABIL_LIQUIDACAO L ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + " INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
                + " WHERE E.ID_EMPENHO = " + txtNumero.getText() + " AND E.ID_EXERCICIO = " + txtAno.getText()
                + "\n AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.NUMERO = " + txtSub.getText()
                + "\n AND ((E.TIPO_DESPESA = '" + tipo_despesa + "' and E.NUMERO = 0) \n"
                + " OR (E.TIPO_DESPESA = '" + tipo_despesa_sub + "' and E.NUMERO <> 0))";

        Vector matriz = acesso.getMatrizPura(sql);

        try {
            if (!matriz.isEmpty()) {
                Object[] lin = (Object[]) matriz.get(0);
                // id_regempenho must be set before the balance and sub-empenho helpers below,
                // which read this field.
                this.id_regempenho = Util.extrairInteiro(lin[2]);
                this.id_aplicacao = Util.extrairInteiro(lin[3]);
                this.id_detalhe = Util.extrairInteiro(lin[4]);
                labFornecedor.setText(lin[0].toString());

                // Worked example: a liquidated balance of 1000 with 300 from getVlPagoAnulado
                // gives 700 in txtSaldo and, on insert, 700 as the prefilled value. With 0 from
                // getVlPagoAnulado, the full 1000 is used.
                double vlPagtoAnula = getVlPagoAnulado();

                if (vlPagtoAnula == 0) {
                    saldo = Funcao.getSaldoLiquidado(acesso, id_regempenho);
                } else {
                    saldo = Funcao.getSaldoLiquidado(acesso, id_regempenho) - vlPagtoAnula;

                }
                // Only inserts prefill the value; on edit, txtVl keeps what inserirValoresCampos
                // loaded.
                if (isInsercao()) {
                    txtVl.setValue(saldo);
                }

                txtSaldo.setValue(saldo);

                if (txtVl.getDoubleValue() > 0) {
                    saldo_atual = txtVl.getDoubleValue() * (-1.0);
                } else {
                    saldo_atual = txtVl.getDoubleValue();
                }
                txtHistorico.setText(Util.extrairStr(lin[1]));
                txtDocumento.setText(Util.extrairStr(lin[5]));
                this.tipo_documento = Util.extrairStr(lin[7]);
                this.modelo_nf = Util.extrairStr(lin[8]);
                // Sets the flag and shows or hides the sub field in one step. For a plain empenho,
                // the sub is put back to 0 so the queries that filter on E.NUMERO use 0.
                exibirSubempenho(subempenho = isSubEmpenho());
                if (!subempenho) {
                    txtSub.setText("0");
                }
                selecionarDespesa();
                this.idPagAnulado = Util.extrairStr(lin[9]);
                return true;
            } else {
                this.id_regempenho = -1;
                selecionarDespesa();
                return false;
            }
        } catch (Exception e) {
            Util.erro("Falha ao buscar empenho.", e);
            return false;
        }
    }

    // Abre o parcelamento quando a liquidação original é de exercício anterior.
    private void parcelarLiquidacao(int id_regempenho_ant) {
        Date dataLiquidacao = null;
        // Reads the DATA of a non-annulment liquidation for the given register id. The first row
        // returned is used, and with no row the date stays null.
        String sql
                = "SELECT l.DATA \n"
                + "from CONTABIL_LIQUIDACAO l \n"
                + "where l.ID_REGEMPENHO = " + id_regempenho_ant + "\n"
                + "and l.anulacao = 'N'";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            dataLiquidacao = qry.getDate(1);
        }

        // Passes the register id, the typed value and the entry date to DlgParcelarSubempenho; a
        // null date or a date in the current year or later opens nothing.
        if (dataLiquidacao != null && Util.getAno(dataLiquidacao) < Global.exercicio) {
            double valor = Util.parseBrStrToDouble(txtVl.getText());
            DlgParcelarSubempenho dlg = new DlgParcelarSubempenho(acesso, id_regempenho_ant, valor, Util.extrairDate(txtData.getText()));
            dlg.setVisible(true);
        }
    }

    /**
     * Sums CONTABIL_PAGAMENTO.VALOR over the empenho rows with the typed number and sub in the
     * current exercise and ID_ORGAO, limited to types EMO and SEO, or to EMR and SER when the main
     * type is EMR. The year comes from Global.exercicio, not the year field. Negative rows reduce
     * the sum: 500 and -200 give 300.
     */
    private double getVlPagoAnulado() {
        String where_tipo = "";

        if (!tipo_despesa.equals("EMR")) {
            where_tipo = "\nAND E.TIPO_DESPESA IN ('EMO', 'SEO')";
        } else {
            where_tipo = "\nAND E.TIPO_DESPESA IN ('EMR', 'SER')";
        }

        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E "
                + " INNER JOIN CONTABIL_PAGAMENTO P ON E.ID_REGEMPENHO = P.ID_REGEMPENHO"
                + " WHERE E.ID_EMPENHO = " + txtNumero.getText() + " AND E.ID_EXERCICIO = " + Global.exercicio
                + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.NUMERO = " + txtSub.getText() + where_tipo;
        Vector matriz = acesso.getMatrizPura(sql);

        return Util.extrairDouble(((Object[]) matriz.get(0))[0]);
    }

    /**
     * Blanks VENCIMENTO and DOCUMENTO on the empenho row itself. A failure shows the last database
     * message, and aposInserir continues.
     */
    private void atualizarVencimentoEmpenho() {
        String sql = "update CONTABIL_EMPENHO set VENCIMENTO = null, DOCUMENTO = null where ID_REGEMPENHO = " + id_regempenho;
        if (!acesso.executarSQL(sql)) {
            Util.erro("Falha ao atualizar vencimento e documento do empenho.", acesso.getUltimaMensagem());
        }
    }

    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlCorpo = new javax.swing.JPanel();
        jLabel15 = new javax.swing.JLabel();
        txtNumero = new componente.EddyNumericField();
        jLabel16 = new javax.swing.JLabel();
        jLabel27 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtHistorico = new javax.swing.JTextArea();
        txtVl = new componente.EddyNumericField();
        jLabel29 = new javax.swing.JLabel();
        labSub = new javax.swing.JLabel();
        txtSub = new componente.EddyNumericField();
        txtSaldo = new componente.EddyNumericField();
        jLabel26 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        labFornecedor = new javax.swing.JLabel();
        labRecurso = new javax.swing.JLabel();
        labUnidade = new javax.swing.JLabel();
        labFicha = new javax.swing.JLabel();
        labProjeto = new javax.swing.JLabel();
        labAno = new javax.swing.JLabel();
        txtAno = new componente.EddyNumericField();
        jLabel1 = new javax.swing.JLabel();
        txtDocumento = new javax.swing.JTextField();
        jPanel3 = new javax.swing.JPanel();
        comboDataVecnto = new javax.swing.JComboBox<>();
        lblDataVencto = new javax.swing.JLabel();
        txtData = new componente.EddyFormattedTextField();
        jLabel17 = new javax.swing.JLabel();
        comboDataReferencia = new javax.swing.JComboBox<>();
        pnlBaixo = new javax.swing.JPanel();
        btnSalvar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnIncluir = new javax.swing.JButton();

        setPreferredSize(new java.awt.Dimension(1024, 768));
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        pnlCorpo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));

        jLabel15.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel15.setText("Empenho N°:");

        txtNumero.setDecimalFormat("");
        txtNumero.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtNumero.setIntegerOnly(true);
        txtNumero.setName(""); // NOI18N
        // Leaving the number field runs the empenho lookup in txtNumeroFocusLost, and leaving the
        // year field runs the same handler.
        txtNumero.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtNumeroFocusLost(evt);
            }
        });
        txtNumero.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtNumeroKeyReleased(evt);
            }
        });

        jLabel16.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel16.setForeground(new java.awt.Color(0, 51, 255));
        jLabel16.setText("Data Liquidação:");

        jLabel27.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel27.setText("Histórico:");

        txtHistorico.setEditable(false);
        txtHistorico.setColumns(20);
        txtHistorico.setFont(new java.awt.Font("Courier", java.awt.Font.PLAIN, 11));
        txtHistorico.setLineWrap(true);
        txtHistorico.setRows(5);
        txtHistorico.setWrapStyleWord(true);
        txtHistorico.setFocusAccelerator('\t');
        txtHistorico.setFocusable(false);
        txtHistorico.setName("HISTORICO"); // NOI18N
        txtHistorico.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtHistoricoFocusGained(evt);
            }

            public void focusLost(java.awt.event.FocusEvent evt) {
                txtHistoricoFocusLost(evt);
            }
        });
        txtHistorico.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtHistoricoKeyTyped(evt);
            }
        });
        jScrollPane1.setViewportView(txtHistorico);

        txtVl.setEditable(false);
        txtVl.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtVl.setName(""); // NOI18N
        txtVl.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtVlFocusLost(evt);
            }
        });

        jLabel29.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel29.setText("Valor anulado:");

        labSub.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        labSub.setText("Sub:");

        txtSub.setDecimalFormat("");
        txtSub.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtSub.setIntegerOnly(true);
        txtSub.setName(""); // NOI18N
        txtSub.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtSubFocusLost(evt);
            }
        });
        txtSub.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtSubKeyReleased(evt);
            }
        });

        txtSaldo.setEditable(false);
        txtSaldo.setFocusable(false);
        txtSaldo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtSaldo.setName(""); // NOI18N

        jLabel26.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel26.setText("Saldo:");

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));

        labFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        labFornecedor.setText("Benefíciario");

        labRecurso.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
        labRecurso.setForeground(new java.awt.Color(0, 102, 0));
        labRecurso.setText("Recurso");

        labUnidade.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
        labUnidade.setForeground(new java.awt.Color(0, 0, 153));
        labUnidade.setText("Unidade");

        labFicha.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
        labFicha.setForeground(new java.awt.Color(204, 0, 0));
        labFicha.setText("Despesa");

        labProjeto.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
        labProjeto.setForeground(new java.awt.Color(255, 153, 0));
        labProjeto.setText("Proj./Ativ./Op.:");

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(3, 3, 3)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labProjeto, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(labFicha, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, labFornecedor, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(labUnidade, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, labRecurso, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(3, 3, 3)
                .add(labFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labFicha, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labProjeto, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labRecurso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labUnidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(42, Short.MAX_VALUE))
        );

        labAno.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        labAno.setText("Ano:");

        txtAno.setDecimalFormat("");
        txtAno.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtAno.setIntegerOnly(true);
        txtAno.setName(""); // NOI18N
        txtAno.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtAnoFocusLost(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel1.setText("Documento:");

        txtDocumento.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtDocumento.setName("DOCUMENTO"); // NOI18N
        txtDocumento.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtDocumentoFocusGained(evt);
            }
        });
        txtDocumento.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocumentoKeyPressed(evt);
            }

            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtDocumentoKeyReleased(evt);
            }
        });

        jPanel3.setBackground(new java.awt.Color(250, 249, 249));
        jPanel3.setPreferredSize(new java.awt.Dimension(31, 0));

        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 504, Short.MAX_VALUE)
        );

        comboDataVecnto.setBackground(new java.awt.Color(255, 255, 251));
        comboDataVecnto.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        comboDataVecnto.setName(""); // NOI18N

        lblDataVencto.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        lblDataVencto.setForeground(new java.awt.Color(0, 51, 255));
        lblDataVencto.setText("Data Vencimento:");

        txtData.setForeground(new java.awt.Color(0, 51, 255));
        txtData.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        // The entry date is typed against the mask ##/##/####; txtDataKeyReleased completes it
        // from the first two digits.
        txtData.setMask("##/##/####");
        txtData.setName("DATA"); // NOI18N
        txtData.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtDataKeyReleased(evt);
            }
        });

        jLabel17.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel17.setForeground(new java.awt.Color(0, 51, 255));
        jLabel17.setText("Data anulação:");

        comboDataReferencia.setBackground(new java.awt.Color(255, 255, 251));
        comboDataReferencia.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        comboDataReferencia.setName(""); // NOI18N

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel27)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jLabel29)
                                    .add(jLabel26)
                                    .add(jLabel15)
                                    .add(jLabel17))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(txtNumero, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 56, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(labAno)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(txtAno, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 58, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(labSub)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(txtSub, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 36, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                            .add(org.jdesktop.layout.GroupLayout.LEADING, txtSaldo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .add(org.jdesktop.layout.GroupLayout.LEADING, txtVl, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .add(org.jdesktop.layout.GroupLayout.LEADING, txtData, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                            .add(jLabel1)
                                            .add(lblDataVencto)
                                            .add(jLabel16))
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                            .add(txtDocumento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 183, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                            .add(comboDataVecnto, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 151, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                            .add(comboDataReferencia, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 151, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 594, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, Short.MAX_VALUE)))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)))
                .add(jPanel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jPanel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 506, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel15)
                            .add(txtNumero, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(labAno)
                            .add(txtAno, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(labSub)
                            .add(txtSub, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(7, 7, 7)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(comboDataVecnto, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(lblDataVencto)
                            .add(jLabel17)
                            .add(txtData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(txtSaldo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel26)
                            .add(jLabel1)
                            .add(txtDocumento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(txtVl, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel29)
                            .add(jLabel16)
                            .add(comboDataReferencia, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel27)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 132, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );

        add(pnlCorpo, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        btnSalvar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new java.awt.Color(204, 204, 204));
        btnIncluir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(263, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(8, 8, 8)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnSalvar)
                    .add(btnCancelar)
                    .add(btnIncluir))
                .addContainerGap(16, Short.MAX_VALUE))
        );

        add(pnlBaixo, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Cuts the document text to its first 25 characters after each key release, so pasted longer
     * text is trimmed at the next key.
     */
    private void txtDocumentoKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDocumentoKeyReleased
        if (txtDocumento.getText().length() > 25) {
            txtDocumento.setText(txtDocumento.getText().substring(0, 25));
        }
    }//GEN-LAST:event_txtDocumentoKeyReleased

    private void txtDocumentoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDocumentoKeyPressed
    }//GEN-LAST:event_txtDocumentoKeyPressed

    private void txtDocumentoFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtDocumentoFocusGained
        txtDocumento.selectAll();
    }//GEN-LAST:event_txtDocumentoFocusGained

    private void txtVlFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtVlFocusLost
    }//GEN-LAST:event_txtVlFocusLost

    /**
     * Changing the year reruns the number lookup, so the empenho, balance and dates follow the new
     * year.
     */
    private void txtAnoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtAnoFocusLost
        txtNumeroFocusLost(null);
    }//GEN-LAST:event_txtAnoFocusLost

    /**
     * While a sub-empenho is selected, releasing a key in the number field with the sub field
     * empty hides the sub field and resets it to 0.
     */
    private void txtNumeroKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNumeroKeyReleased
        if (subempenho && txtSub.getText().length() == 0) {
            exibirSubempenho(false);
            txtSub.setText("0");
        }
    }//GEN-LAST:event_txtNumeroKeyReleased

    /**
     * Focus given to the form moves straight to the number field.
     */
    private void formFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        txtNumero.requestFocus();
    }//GEN-LAST:event_formFocusGained

    /**
     * Runs only when both number and year are integers. It first empties the due-date combo,
     * because preencheDataVencto appends. A missing empenho warns and resets. On insert, a plain
     * empenho must be liquidated and not fully paid. A sub-empenho instead opens an empty sub
     * field for the user, whose own focus handler continues the lookup.
     */
    private void txtNumeroFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtNumeroFocusLost
        boolean limpar = false;

        comboDataVecnto.removeAllItems();
        if (Util.isInteger(txtNumero.getText())
                && Util.isInteger(txtAno.getText())) {
            if (!selecionarEmpenho()) {
                JOptionPane.showMessageDialog(this, "Empenho não existe!", "Atenção", JOptionPane.WARNING_MESSAGE);
                limpar = true;
            } else if (isInsercao() && !subempenho) {
                if (!isLiquidado()) {
                    JOptionPane.showMessageDialog(this, "Empenho não liquidado!", "Atenção", JOptionPane.WARNING_MESSAGE);
                    limpar = true;
                }
                if (isPago(true)) {
                    JOptionPane.showMessageDialog(this, "Empenho está pago!", "Atenção", JOptionPane.WARNING_MESSAGE);
                    limpar = true;
                }else{
                    preencheDataVencto(subempenho);
                }
            } else if (subempenho) {
                exibirSubempenho(true);
                txtSub.setText("");
                txtSub.requestFocus();
                comboDataVecnto.setVisible(!limpar);
                lblDataVencto.setVisible(!limpar);
            }
            // The reset clears number, value, balance, supplier and labels, sets id_regempenho to
            // -1 and the sub to 0, and clears the year only for EMR, since other types keep the
            // exercise year.
            if (limpar) {
                txtNumero.setText("");
                this.id_regempenho = -1;
                selecionarDespesa();
                txtSub.setText("0");
                txtNumero.requestFocus();
                txtVl.setText("");
                txtSaldo.setText("");
                labFornecedor.setText("");
                if (tipo_despesa.equals("EMR")) {
                    txtAno.setText("");
                }
                exibirSubempenho(false);
            }
        }

    }//GEN-LAST:event_txtNumeroFocusLost

    /**
     * Continues the lookup once a sub number is typed: on insert, the sub-empenho must exist, be
     * liquidated and not be fully paid. preencheDataVencto then runs with the sub filter when the
     * checks passed and without it after a failure. A failure also clears the sub field and puts
     * focus back on it.
     */
    private void txtSubFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtSubFocusLost
        boolean limpar = false;

        if (Util.isInteger(txtSub.getText())) {
            if (!selecionarEmpenho()) {
                JOptionPane.showMessageDialog(this, "Sub-empenho não existe !", "Atenção", JOptionPane.WARNING_MESSAGE);
                limpar = true;
            } else if (isInsercao() && isPago(true)) {
                JOptionPane.showMessageDialog(this, "Sub-empenho está pago!", "Atenção", JOptionPane.WARNING_MESSAGE);
                limpar = true;
            } else if (isInsercao()) {
                if (!isLiquidado()) {
                    JOptionPane.showMessageDialog(this, "Sub-empenho não liquidado!", "Atenção", JOptionPane.WARNING_MESSAGE);
                    limpar = true;
                }
                if (isPago(true)) {
                    JOptionPane.showMessageDialog(this, "Empenho está pago!", "Atenção", JOptionPane.WARNING_MESSAGE);
                    limpar = true;
                }
            }
            preencheDataVencto(!limpar);
        }
        if (limpar) {
            txtSub.setText("");
            txtSub.requestFocus();
        }
    }//GEN-LAST:event_txtSubFocusLost

    private void txtSubKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtSubKeyReleased
    }//GEN-LAST:event_txtSubKeyReleased

    /**
     * Scrolls the body so the history area is in view when it gains focus.
     */
    private void txtHistoricoFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtHistoricoFocusGained
        pnlCorpo.scrollRectToVisible(txtHistorico.getBounds());
    }//GEN-LAST:event_txtHistoricoFocusGained

    /**
     * Salvar & Novo: on success, the form is reset for another annulment and stays open. When
     * aplicar fails, an error dialog appears only if getUltimaMsgErro is non-null.
     */
    private void btnIncluirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        _novoRegistro = true;
        if (aplicar()) {
            novoRegistro();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }//GEN-LAST:event_btnIncluirActionPerformed

    /**
     * Closes without saving; the callback still runs through fechar.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Salvar & Fechar: on success, it resets through novoRegistro and then closes, which also runs
     * the callback.
     */
    private void btnSalvarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed
        _novoRegistro = false;
        if (aplicar()) {
            novoRegistro();
            fechar();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }//GEN-LAST:event_btnSalvarActionPerformed

	private void txtDataKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDataKeyReleased
        // Example: typing 15 leaves two unmasked digits, so the text becomes 15, plus the
        // Global.Competencia month formatted with pattern 00 (3 gives 03), plus Global.exercicio,
        // filling the day, month and year of the mask.
        if (Util.desmascarar("  /  /    ", txtData.getText()).length() == 2) {
            // preenche a data da liquidação com os 2 primeiros dígitos + mês/ano de competência
            txtData.setText(txtData.getText().substring(0, 2) + Util.formatar("00", Global.Competencia.mes) + Global.exercicio);
        }
    }//GEN-LAST:event_txtDataKeyReleased

	/**
	 * Trims the history to 1000 characters when leaving the field, the same length
	 * selecionarEmpenho reads with LEFT(E.HISTORICO, 1000).
	 */
	private void txtHistoricoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtHistoricoFocusLost
        if (txtHistorico.getText() != null) {
            if (txtHistorico.getText().length() > 1000) {
                txtHistorico.setText(txtHistorico.getText().substring(0, 1000));
            }
        }
    }//GEN-LAST:event_txtHistoricoFocusLost

	private void txtHistoricoKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtHistoricoKeyTyped
	}//GEN-LAST:event_txtHistoricoKeyTyped

    /**
     * Writes a negated copy of each retention row of id_regempenho, linked to the new annulment
     * through ID_LIQUIDACAO = chave_valor[0], which camposExtrasInserir must already have set. A
     * copy keeps ID_ORGAO, ID_EXTRA, TIPO_FICHA, VENCIMENTO, USUARIO, COD_GPS, ID_CONTRATO and
     * ID_CEI. It takes Global.exercicio as exercise and a new ID_RETENCAO from
     * GEN_CONTABIL_RETENCAO. Example: a retention of 150 is copied as -150.
     */
    private void anularTotalRetencao() {
        String sql
                = "select ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, ID_EXTRA, VALOR, \n"
                + "TIPO_FICHA, VENCIMENTO, USUARIO, COD_GPS, ID_CONTRATO, ID_CEI\n"
                + "from CONTABIL_RETENCAO \n"
                + "where ID_REGEMPENHO = " + id_regempenho;

        EddyDataSource.Query qry_retencao = acesso.newQuery(sql);
        while (qry_retencao.next()) {
            int id_retencao = Acesso.generatorFirebird(acesso.getConexao(), "GEN_CONTABIL_RETENCAO");
            double valor_retencao = qry_retencao.getDouble("VALOR") * (-1.0);

            // COD_GPS and ID_CONTRATO are written as SQL null when the source column is null;
            // ID_CEI goes through getInt.
            sql
                    = "insert into CONTABIL_RETENCAO (ID_REGEMPENHO, ID_EXERCICIO, \n"
                    + "ID_ORGAO, ID_EXTRA, VALOR, TIPO_FICHA, VENCIMENTO, \n"
                    + "USUARIO, COD_GPS, ID_CONTRATO, ID_CEI, ID_LIQUIDACAO, \n"
                    + "ID_RETENCAO) values (" + id_regempenho + "\n"
                    + ", " + Global.exercicio + ", "
                    + Util.quotarStr(qry_retencao.getObject("ID_ORGAO")) + ", " + qry_retencao.getInt("ID_EXTRA") + ", \n"
                    + valor_retencao + ", \n"
                    + Util.parseSqlStr(qry_retencao.getString("TIPO_FICHA")) + ", \n"
                    + Util.parseSqlDate(qry_retencao.getDate("VENCIMENTO")) + ", \n"
                    + Util.parseSqlStr(qry_retencao.getString("USUARIO")) + ", \n"
                    + ((qry_retencao.getObject("COD_GPS") != null) ? qry_retencao.getInt("COD_GPS") : "null") + "\n"
                    + ", " + ((qry_retencao.getObject("ID_CONTRATO") != null) ? Util.quotarStr(qry_retencao.getObject("ID_CONTRATO")) : "null") + ", "
                    + qry_retencao.getInt("ID_CEI") + "\n"
                    + ", " + chave_valor[0] + ", " + id_retencao + ")";

            // A failed insert shows the last database message, asking the user to finish by hand,
            // and the loop goes on with the next retention.
            if (!acesso.executarSQL(sql)) {
                Util.erro("Falha ao anular retenção Termine o processo manualmente.", acesso.getUltimaMensagem());
            }
        }
    }

    /**
     * Finds empenhos of the current exercise and ID_ORGAO whose id_origem_extra points at
     * id_regempenho and, if there are any, asks once whether to annul them. On yes, each is copied
     * as a new empenho row with the entry date as DATA, type EEA, a fresh ID_REGEMPENHO from
     * GEN_ID_REGEMPENHO, negated VALOR and the current user's name as OPERADOR; the other columns
     * are carried over.
     */
    private void anularEmpenhosExtras() {

        String sql = "select DATA, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, VL_ORIGINAL, ID_REGEMPENHO,\n"
                + "\nID_EXTRA, ID_FORNECEDOR,\n"
                + "COMP_CADASTRO, ID_SUBELEMENTO, TIPO_EMPENHO, ID_LICITACAO, ID_PROCESSO, TIPO_FICHA, OPERADOR, IMPRESSO, VALOR,\n"
                + "\nCOMP_ALTERACAO, HISTORICO, VENCIMENTO\n"
                + "from contabil_empenho e \n"
                + "where e.id_exercicio = " + Global.exercicio + "\n"
                + "and e.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and e.id_origem_extra = " + id_regempenho;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.isEmpty()) {
            if (Util.confirmado("Deseja anular os Empenhos extras de Retenção?")) {
                while (qry.next()) {
                    int idRegempenhoExtraAnula = Acesso.generatorFirebird(acesso.getConexao(), "GEN_ID_REGEMPENHO");
                    // VL_ORIGINAL is copied unchanged while VALOR is negated; for example, 80
                    // becomes -80.
                    double valorEmpenho = qry.getDouble("VALOR") * (-1.0);

                    // In the column list, -- comments out ID_SUBELEMENTO up to the newline, so
                    // that column is not inserted, and the values list has no entry for it.
                    sql = "INSERT INTO CONTABIL_EMPENHO (DATA, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, VL_ORIGINAL, ID_REGEMPENHO,\n"
                            + "ID_EXTRA, ID_FORNECEDOR,\n"
                            + "COMP_CADASTRO,-- ID_SUBELEMENTO, \n"
                            + "TIPO_EMPENHO, ID_LICITACAO, ID_PROCESSO, TIPO_FICHA, OPERADOR, IMPRESSO, VALOR,\n"
                            + "COMP_ALTERACAO, HISTORICO, VENCIMENTO) values ("
                            + Util.parseSqlDate(txtData.getText()) + ", "
                            + qry.getInt("id_empenho") + ", "
                            + qry.getInt("numero") + ", "
                            + qry.getInt("id_exercicio") + ", "
                            + Util.quotarStr(qry.getString("id_orgao")) + ", "
                            + Util.quotarStr("EEA") + ", "
                            + qry.getDouble("vl_original") + ", "
                            + idRegempenhoExtraAnula + ", "
                            + qry.getInt("id_extra") + ", "
                            + qry.getInt("id_fornecedor") + ", "
                            + qry.getInt("comp_cadastro") + ", "
                            + Util.quotarStr(qry.getString("tipo_empenho")) + ", "
                            + Util.quotarStr(qry.getString("id_licitacao")) + ", "
                            + Util.quotarStr(qry.getString("id_processo")) + ", "
                            + Util.quotarStr(qry.getString("tipo_ficha")) + ", "
                            + Util.quotarStr(Global.Usuario.nome) + ", "
                            + Util.quotarStr(qry.getString("impresso")) + ", "
                            + valorEmpenho + ", "
                            + qry.getInt("comp_alteracao") + ", "
                            + Util.quotarStr(qry.getString("historico")) + ", "
                            + Util.parseSqlDate(qry.getDate("vencimento")) + ")";

                    // A failed insert shows the database message, and the loop moves on to the
                    // next extra empenho.
                    if (!acesso.executarSQL(sql)) {
                        Util.erro("Falha ao anular empenhos extra\nTermine o processo manualmente.", acesso.getUltimaMensagem());
                    }
                }
            }
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnIncluir;
    private javax.swing.JButton btnSalvar;
    /**
     * Both date combos hold the strings added by preencheDataVencto and are read through
     * getSelectedItem().toString(), which throws NullPointerException when nothing is selected.
     */
    private javax.swing.JComboBox comboDataReferencia;
    private javax.swing.JComboBox<String> comboDataVecnto;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel labAno;
    private javax.swing.JLabel labFicha;
    private javax.swing.JLabel labFornecedor;
    private javax.swing.JLabel labProjeto;
    private javax.swing.JLabel labRecurso;
    private javax.swing.JLabel labSub;
    private javax.swing.JLabel labUnidade;
    private javax.swing.JLabel lblDataVencto;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCorpo;
    private componente.EddyNumericField txtAno;
    private componente.EddyFormattedTextField txtData;
    private javax.swing.JTextField txtDocumento;
    private javax.swing.JTextArea txtHistorico;
    private componente.EddyNumericField txtNumero;
    private componente.EddyNumericField txtSaldo;
    private componente.EddyNumericField txtSub;
    private componente.EddyNumericField txtVl;
    // End of variables declaration//GEN-END:variables
}
