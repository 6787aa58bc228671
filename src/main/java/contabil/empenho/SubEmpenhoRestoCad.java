/*
 * Records a sub-commitment of type 'SER' in CONTABIL_EMPENHO against a restos a pagar commitment:
 * an 'EMR' row with NUMERO = 0. It then creates a matching liquidation row in CONTABIL_LIQUIDACAO.
 * The user types the commitment number and year, and when focus leaves those fields
 * selecionarEmpenho loads the parent row into instance fields and fills the saldo panel and
 * description labels. salvar checks dates, balance, document, history, convênio and contrato.
 * camposExtrasInserir supplies the columns the form has no field for and generates the new row key
 * into id_regempenho_novo, and aposInserir reads that key to insert the liquidation, so it must
 * run after camposExtrasInserir. Almost every query filters on id_regempenho, so a parent must be
 * selected before saving.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.Util;

import comum.Funcao;
import comum.cadastro.Despesa;
import comum.cadastro.Projeto;

import contabil.Global;

import eddydata.modelo.ModeloCadastro;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;

public class SubEmpenhoRestoCad extends ModeloCadastro {

    /**
     * Database access object, kept as well as being passed to the superclass; every query in this
     * class goes through it.
     */
    private Acesso acesso;
    /**
     * Key values given to the constructor, the ID_REGEMPENHO value that the superclass uses to
     * load an existing row.
     */
    private String[] chave_valor;
    /**
     * Called by fechar after the form closes, when set through setCallback.
     */
    private Callback callback;
    /**
     * Copied from the parent commitment by selecionarEmpenho and written into the new row by
     * camposExtrasInserir; it stays null until a parent is selected.
     */
    private String id_fornecedor = null;
    /**
     * Ficha of the parent commitment, set by selecionarEmpenho and written as ID_FICHA on
     * insertion.
     */
    private String id_ficha = null;
    /**
     * Bid id of the parent commitment, read as an integer, so it is 0 when selecionarEmpenho has
     * not run.
     */
    private int id_licitacao;
    /**
     * TIPO_EMPENHO of the parent, copied unchanged into the new row.
     */
    private String tipo_empenho = null;
    /**
     * True while the constructor is still loading; selecionarFicha returns at once while it is
     * set. Edit mode clears it only after inserirValoresCampos, so filling the fields from the
     * stored row does not trigger ficha lookups.
     */
    private boolean iniciando = true;
    /**
     * Container handed to setMenuContainer, stored but not read by this class.
     */
    private Container containerMenu;
    /**
     * Saldo panel whose empenhada, sub-empenho and disponível fields selecionarEmpenho fills and
     * limparCampos blanks; fechar closes it first.
     */
    private SubEmpenhoOrcamentarioCadMnu menu;
    /**
     * Set only through setLiquidado.
     */
    private boolean liquidado = false;
    /**
     * Key generated for the row being inserted. camposExtrasInserir sets it and aposInserir links
     * the liquidation to it, so it is 0 before the first insertion.
     */
    private int id_regempenho_novo;
    /**
     * Key of the parent 'EMR' row, set by selecionarEmpenho. Saldo, history, ficha extra, date and
     * column lookups all filter on it.
     */
    private int id_regempenho;
    /**
     * Date of the parent commitment from selecionarEmpenho; isDataValida rejects a sub-commitment
     * dated earlier.
     */
    private Date data_emp;
    /**
     * Exercise of the parent row, written back into txtAno by selecionarEmpenho.
     */
    private int id_exercicio;
    /**
     * Purchase id of the parent, 0 when absent; camposExtrasInserir sets ID_COMPRA only when it is
     * non-zero.
     */
    private int id_compra;

    /**
     * Returns up to 1000 characters of the parent's history for the current orgão and the year in
     * txtAno, or an empty string when no row matches. The 1000 limit matches the truncation done
     * in txtHistoricoFocusLost. txtAno is placed in the SQL unquoted, so it must hold a number.
     * txtNumeroFocusLost calls this only after checking that txtAno is not empty.
     */
    private String getHistorico() {
        String sql = "SELECT LEFT(HISTORICO, 1000) FROM CONTABIL_EMPENHO\n" +
                "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND NUMERO = 0 "
                + "AND ID_EXERCICIO = " + txtAno.getText() + " "
                + "AND TIPO_DESPESA = 'EMR' " // restos a pagar
                + "AND ID_REGEMPENHO = " + id_regempenho;
        Vector v = acesso.getMatrizPura(sql);
        // Only the first row is read; the filters on orgão, year, NUMERO = 0, type and key select
        // the parent row.
        return !v.isEmpty() ? Util.extrairStr(((Object[]) v.get(0))[0]) : "";
    }

    /**
     * True only when the parent row exists and its ID_EXTRA, read as text, is not empty. salvar
     * refuses to save without it and points the user to the restos module.
     */
    private boolean getFichaExtra() {
        String sql = "SELECT ID_EXTRA FROM CONTABIL_EMPENHO\n" +
                "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND NUMERO = 0 "
                + "AND ID_EXERCICIO = " + txtAno.getText() + " "
                + "AND TIPO_DESPESA = 'EMR' " // restos a pagar
                + "AND ID_REGEMPENHO = " + id_regempenho;
        Vector v = acesso.getMatrizPura(sql);
        return !v.isEmpty() && Util.extrairStr(((Object[]) v.get(0))[0]).length() > 0;
    }

    /**
     * Makes Enter act like Tab. When the key character is a newline, focus moves from whichever
     * component in the enclosing window owns it to the next one. Other keys are ignored. The cast
     * assumes the form sits inside a Window.
     */
    private void proximoFoco(char tecla) {
        if (tecla == '\n') {
            Component c = ((Window) getTopLevelAncestor()).getFocusOwner();
            c.transferFocus();
        }
    }

    /**
     * Adds the saldo menu to the given container and then to pnlSaldo. Swing gives a component
     * only one parent, so the second add moves menu into pnlSaldo, and that is where it is shown.
     * A null container adds nothing, and the menu then stays outside any panel.
     */
    public void setMenuContainer(Container container) {
        containerMenu = container;
        if (container != null) {
            containerMenu.add(menu);
            // pnlSaldo uses a BorderLayout, so adding without a constraint puts the menu in the
            // centre and lets it fill the panel.
            pnlSaldo.add(menu);
            menu.setVisible(true);
        }
    }

    /**
     * Latest DATA among all 'SER' rows of the orgão in the logged exercise, Global.exercicio, not
     * the year typed in txtAno. isDataValida uses it so that a new sub-commitment is not dated
     * before the last one already recorded.
     */
    private Date getUltimaData() {
        String sql = "SELECT MAX(DATA) FROM CONTABIL_EMPENHO\n"
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio + " AND TIPO_DESPESA = 'SER'";
        Vector v = acesso.getMatrizPura(sql);
        // The size test guards only against an empty result; isDataValida accepts a null here and
        // skips that check.
        return v.size() != 0 ? Util.extrairDate(((Object[]) v.get(0))[0]) : null;
    }

    /**
     * Date of the row whose key is id_regempenho, the parent commitment. Unlike the other lookups,
     * it filters on the key alone, with no orgão, year or type condition.
     */
    private Date getDataEmpenho() {
        String sql = "SELECT DATA FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = " + id_regempenho;
        return Util.extrairDate(acesso.getMatrizPura(sql).get(0)[0]);
    }

    /**
     * Shows or hides the panel with the Salvar & Novo, Salvar & Fechar, Cancelar and Ajuda
     * controls.
     */
    public void exibirPnlInferior(boolean exibir) {
        pnlBaixo.setVisible(exibir);
    }

    /**
     * Creates new form SubEmpenhoRestoCad
     */
    public SubEmpenhoRestoCad(Acesso acesso, String[] chave_valor) {
        // The superclass works on CONTABIL_EMPENHO with ID_REGEMPENHO as its single key column,
        // and chave_valor supplies that key.
        super(acesso, "CONTABIL_EMPENHO", new String[]{"ID_REGEMPENHO"}, chave_valor);
        this.acesso = acesso;
        this.chave_valor = chave_valor;
        // initComponents must run first, since it creates pnlCorpo, which setRoot receives, and
        // every field used below.
        initComponents();
        setRoot(pnlCorpo);
        menu = new SubEmpenhoOrcamentarioCadMnu();
        // The liquidated indicator of the shared saldo menu is hidden for this form.
        menu.setLiquidadoVisivel(false);
        if (isInsercao()) {
            // iniciando is cleared before novoRegistro, so the ficha lookup works from the first
            // number the user types.
            iniciando = false;
            novoRegistro();
        } else {
            // In edit mode the number and year identify the parent commitment, so both are locked
            // against editing and focus.
            txtNumero.setEditable(false);
            txtNumero.setFocusable(false);
            txtAno.setEditable(false);
            txtAno.setFocusable(false);
            // Fills the fields from the stored row while iniciando is still true, so a ficha
            // lookup started during the fill returns early.
            inserirValoresCampos();
            iniciando = false;
            // With the fields filled and iniciando cleared, the parent is loaded from the stored
            // number. Integer.parseInt throws if txtNumero came back empty.
            selecionarEmpenho(Integer.parseInt(txtNumero.getText()));
            // The value is locked once saved; aposAlterar therefore writes back the loaded value
            // together with any new document.
            txtValor.setEditable(false);
        }
    }

    /**
     * Computes disponível = empenhado − (existing sub-commitments + typed value) and allows the
     * save when the result is zero or more. Example: empenhado 1000.00 and existing 600.00. A
     * typed "400,00" gives 1000 − 1000 = 0, which passes; "400,01" gives −0.01, which fails.
     */
    private boolean isEmpenhoComSaldo() {
        double vl_empenhada = Funcao.getSaldoEmpenhado(acesso, id_regempenho);
        double vl_subempenho = Funcao.getSaldoSubempenhos(acesso, id_regempenho);
        double vl = Util.parseBrStrToDouble(txtValor.getText());
        vl_subempenho = vl + vl_subempenho;
        // The sum is formatted as Brazilian text and parsed back before the subtraction, so the
        // comparison uses the sum as that text format renders it.
        double vl_disponivel = vl_empenhada - Util.parseBrStrToDouble(Util.parseSqlToBrFloat(vl_subempenho));
        if (vl_disponivel >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Stores the listener that fechar notifies after closing.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Asks acesso.gerarChave for the next NUMERO among the orgão's rows with ID_EMPENHO = id. With
     * Global.numSubResto set, the series is shared between 'SEO' and 'SER' rows; otherwise only
     * 'SER' rows count. An ano of 0 leaves out the exercise filter, so all years share one series.
     */
    private int getNsubEmpenho(int id, int ano) {
        String where_sql = "";

        if (Global.numSubResto) {
            where_sql = "\n" + "AND TIPO_DESPESA IN ('SEO', 'SER') ";
        } else {
            where_sql = "\n" + "AND TIPO_DESPESA IN ('SER') ";
        }

        if (ano == 0) {
            return acesso.gerarChave("CONTABIL_EMPENHO", "NUMERO", "\n" + "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" + "AND ID_EMPENHO = " + id + where_sql);
        } else {
            return acesso.gerarChave("CONTABIL_EMPENHO", "NUMERO", " ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EMPENHO = " + id + " AND ID_EXERCICIO = " + ano + where_sql);
        }
    }

    private void novoRegistro() {
        // Clearing the key makes the next save an insertion. The parent fields, such as
        // id_regempenho, keep their old values until selecionarEmpenho runs again.
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
        // Dates are shown in the Brazilian day/month/year form that txtData's mask expects.
        txtData.setText(Util.parseSqlToBrDate(new java.util.Date()));
        // The sub number starts at 0 until selecionarEmpenho or camposExtrasInserir computes the
        // real one.
        txtSub.setText("0");
        // Number and year are unlocked again, because edit mode locked them in the constructor.
        txtNumero.setEditable(true);
        txtNumero.setFocusable(true);
        txtAno.setEditable(true);
        txtAno.setFocusable(true);
    }

    /**
     * System administrators skip every date rule. For anyone else the checks run in this order,
     * and the first one that fails shows its warning and returns false: the date parses; its month
     * equals the competência month; its year equals the competência year; it is not before the
     * parent's date; it is not before the last 'SER' date; it is not before data_emp. Example:
     * competência month 3 and a date in month 4 fail at the month check.
     */
    private boolean isDataValida() {
        if (Global.Usuario.adminSistema) {
            return true;
        }

        Date data;

        try {
            // A parse failure from the masked text is turned into a warning instead of an
            // exception.
            data = Util.parseBrStrToDate(txtData.getText());
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Data digitada inválida!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // Both dates are read before any rule runs. getDataEmpenho fails when id_regempenho has no
        // row.
        Date ultima_data = getUltimaData();
        Date data_empenho = getDataEmpenho();

        if (Util.getMes(data) != Global.Competencia.mes) {
            JOptionPane.showMessageDialog(null,
                    "O mês da data deve ser obrigatoriamente "
                    + Util.getNomeMes(Global.Competencia.mes) + "!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (Util.getAno(data) != Global.Competencia.ano) {
            JOptionPane.showMessageDialog(null,
                    "O ano da data deve ser obrigatoriamente "
                    + Global.Competencia.ano + "!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // Equal timestamps pass; only a date strictly earlier than the parent's is rejected.
        if (data_empenho.getTime() > data.getTime()) {
            JOptionPane.showMessageDialog(null, "Data inferior a data empenhada!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // A null last date means no earlier sub-commitment exists, and the check is skipped.
        if (ultima_data != null && ultima_data.getTime() > data.getTime()
                && !Global.Usuario.adminSistema) {
            JOptionPane.showMessageDialog(null,
                    "Data inferior à útima data sub-empenhada!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // data_emp comes from the selecionarEmpenho query with orgão and year filters, while
        // data_empenho comes from the key-only lookup; for the same parent row the two hold the
        // same value.
        if (data.getTime() < data_emp.getTime()) {
            JOptionPane.showMessageDialog(null, "Data do sub-empenho inferior a data empenhada!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        return true;
    }

    /**
     * Strips the mask from the convênio text and counts CONTABIL_CONVENIO rows with that id in the
     * current orgão; any count other than zero means it exists.
     */
    private boolean convenioExiste() {
        String id = Util.desmascarar(txtConvenio.getMask(), txtConvenio.getText());
        return acesso.nItens("CONTABIL_CONVENIO", "ID_CONVENIO = " + Util.quotarStr(id) + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)) != 0;
    }

    /**
     * Same as convenioExiste, but for CONTABIL_CONTRATO, and the unmasked id is trimmed before the
     * lookup.
     */
    private boolean contratoExiste() {
        String id = Util.desmascarar(txtContrato.getMask(), txtContrato.getText()).trim();
        return acesso.nItens("CONTABIL_CONTRATO", "ID_CONTRATO = " + Util.quotarStr(id) + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)) != 0;
    }

    @Override
    public boolean salvar() {

        // This check must come first, because the reads that follow depend on a selected parent.
        if (txtNumero.getText().equals("")) {
            JOptionPane.showMessageDialog(this, "É necessário informar o numero do empenho!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // Read after the number check. id_regempenho must point at an existing row, because
        // getDataEmpenho takes row 0 without testing for an empty result.
        Date dataEmpenho = getDataEmpenho();
        if (!isDataValida()) {
            return false;
        }
        // Zero and negative values are refused, even where isEmpenhoComSaldo would accept them.
        if (Util.parseBrStrToDouble(txtValor.getText()) <= 0.0) {
            JOptionPane.showMessageDialog(this, "O valor do sub-empenho deve ser maior que zero!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // A parent without ID_EXTRA is rejected here, before the document and history checks.
        if (!getFichaExtra()) {
            JOptionPane.showMessageDialog(this, "Empenho de restos a pagar sem informção de ficha extra.\n Acesse o módulo de empenhos de restos para efetuar o acerto!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (txtDocumento.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar um documento para o sub-empenho de resto!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (txtHistorico.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar um histórico para o sub-empenho de resto!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // txtAno is parsed as an integer later by camposExtrasInserir, so an empty year is stopped
        // here.
        if (txtAno.getText() == null || txtAno.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar um ano para o sub-empenho de resto!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // Insertion only: the typed value plus the existing sub-commitments must not exceed the
        // amount committed.
        if (isInsercao() && !isEmpenhoComSaldo()) {
            JOptionPane.showMessageDialog(this, "Saldo insuficiente para sub-empenhar!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (Util.desmascarar(txtConvenio.getMask(), txtConvenio.getText()).trim().length() != 0 && !convenioExiste()) {
            JOptionPane.showMessageDialog(this, "Convênio digitado não existe!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (Util.desmascarar(txtContrato.getMask(), txtContrato.getText()).trim().length() != 0 && !contratoExiste()) {
            JOptionPane.showMessageDialog(this, "Contrato digitado não existe!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // isDataValida has already parsed txtData for non-administrators; administrators skip it,
        // so this blank check is the one that covers them.
        if (Util.desmascarar(txtData.getMask(), txtData.getText()).trim().isEmpty()) {
            Util.mensagemAlerta("Digite uma data!");
            return false;
        }
        if (Util.desmascarar(txtVencimento.getMask(), txtVencimento.getText()).trim().isEmpty()) {
            Util.mensagemAlerta("Digite o vencimento!");
            return false;
        }
        // Repeats the comparison with the parent date for every user, administrators included,
        // because isDataValida returned early for them.
        if (Util.parseBrStrToDate(txtData.getText()).getTime() < dataEmpenho.getTime()) {
            Util.mensagemAlerta("Data do Sub-Emp inferior a data do empenho!");
            return false;
        }
        // The due date may equal the sub-commitment date but not precede it.
        if (Util.parseBrStrToDate(txtVencimento.getText()).getTime() < Util.parseBrStrToDate(txtData.getText()).getTime()) {
            Util.mensagemAlerta("Vencimento inferior a data do Sub-Emp!");
            return false;
        }
        return true;
    }

    /**
     * Fills the unit, despesa, project and recurso labels from the ficha in the year in txtAno. It
     * does nothing while iniciando is set. A null or empty ficha, or one with no matching row,
     * clears the labels through limparCampos, which also blanks the supplier label and the saldo
     * menu.
     */
    private void selecionarFicha(String ficha) {
        if (iniciando) {
            return;
        }

        boolean limpar = false;

        if (ficha == null || ficha.length() == 0) {
            limpar = true;
        }

        if (!limpar) {
            // Joins the ficha with its unit, program, project, recurso and despesa.
            // CONTABIL_FUNCAO is joined twice: SF for the ficha's function and FU for its
            // ID_PARENTE. Every join is an inner join, so a ficha missing any link yields no row
            // and clears the labels.
            String sql = "SELECT U.ID_UNIDADE || ' - ' || U.NOME AS UNIDADE, \n"
                    + "FU.ID_FUNCAO || '.' || SF.ID_FUNCAO||PR.ID_PROGRAMA, \n"
                    + "PJ.ID_PROJETO || ' - ' || PJ.NOME AS PROJETO, \n"
                    + "R.ID_RECURSO || ' - ' || R.NOME AS RECURSO, \n"
                    + "D.ID_DESPESA || ' - ' || D.NOME \n"
                    + "FROM CONTABIL_FICHA_DESPESA F\n"
                    + "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = F.ID_UNIDADE AND U.ID_EXERCICIO = F.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_PROGRAMA PR ON PR.ID_PROGRAMA = F.ID_PROGRAMA AND PR.ID_EXERCICIO = F.ID_EXERCICIO AND PR.ID_REGFUNCAO = F.ID_REGFUNCAO\n"
                    + "INNER JOIN CONTABIL_PROJETO PJ ON PJ.ID_PROJETO = F.ID_PROJETO AND PJ.ID_EXERCICIO = F.ID_EXERCICIO AND PJ.ID_ORGAO = F.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = F.ID_REGFUNCAO\n"
                    + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SF.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = F.ID_APLICACAO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n"
                    + "WHERE F.ID_FICHA = " + ficha + " AND F.ID_EXERCICIO = " + txtAno.getText() + " AND F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            // Prints the query to standard output.
            System.out.println(sql);
            Vector matriz = acesso.getMatrizPura(sql);
            if (matriz.size() != 0) {
                Object[] lin = (Object[]) matriz.get(0);
                // Column 0 is the unit code and name, shown with the "##.##.##*" mask.
                labUnidade.setText(Util.mascarar("##.##.##*", lin[0].toString()));
                labDespesa.setText(Util.mascarar(Despesa.mascara + '*', lin[4].toString()));
                // The project label joins column 1, the function code, a dot, then the
                // sub-function and program codes, with the project code masked by Projeto.mascara.
                labProjeto.setText(lin[1].toString() + '.' + Util.mascarar(Projeto.mascara + '*', lin[2].toString()));
                labRecurso.setText(lin[3].toString());
            } else {
                limpar = true;
            }
        }

        if (limpar) {
            limparCampos();
        }
    }

    /**
     * Runs after the new row exists. It creates the liquidation for that row, choosing the account
     * through id_aplicacao, then optionally creates extra commitments for withholdings.
     */
    @Override
    public void aposInserir() {
        // A fresh liquidation key from the GEN_LIQUIDACAO generator; it is used both in the insert
        // and in the later calls.
        int chave = Acesso.generator(acesso.getConexao(), "GEN_LIQUIDACAO");
        int id_aplicacao;
        // Counts liquidations of this commitment's 'EMR' rows that are dated in a year before
        // Global.exercicio. A count of zero means no earlier-year liquidation exists.
        String sql_ = "SELECT count(*) FROM CONTABIL_EMPENHO E\n"
                + "inner join CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "WHERE E.TIPO_DESPESA = 'EMR' AND E.ID_EXERCICIO = " + Util.extrairInteiro(txtAno.getText()) + "\n"
                + "and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and E.ID_EMPENHO = " + Util.extrairInteiro(txtNumero.getText()) + "\n"
                + "and extract(year from L.DATA) < " + Global.exercicio;
        Vector v = acesso.getVector(sql_);

        // There are four account codes, chosen by the count and by whether the exercise is 2012 or
        // earlier. Example: exercise 2014 with a count of 0 selects "218919903"; the same exercise
        // with a count of 3 selects "213110200".
        if (Util.extrairInteiro(((Object[]) v.get(0))[0]) == 0) {
            if (Global.exercicio <= 2012) {
                id_aplicacao = Funcao.getIdPlanoConta(acesso, "212160203", Global.exercicio);
            } else {
                id_aplicacao = Funcao.getIdPlanoConta(acesso, "218919903", Global.exercicio);
            }
        } else {
            if (Global.exercicio <= 2012) {
                id_aplicacao = Funcao.getIdPlanoConta(acesso, "212160201", Global.exercicio);
            } else {
                id_aplicacao = Funcao.getIdPlanoConta(acesso, "213110200", Global.exercicio);
            }
        }

        // The liquidation is tied to id_regempenho_novo, the key set by camposExtrasInserir. It
        // takes its value, date, due date, history and document from the form, and ANULACAO is
        // 'N'.
        String sql = "INSERT INTO CONTABIL_LIQUIDACAO (ID_REGEMPENHO, ANULACAO, VALOR, DATA, ID_LIQUIDACAO, VENCIMENTO, HISTORICO, DOCUMENTO, ID_APLICACAO) "
                + "VALUES ("
                + id_regempenho_novo + ", 'N', " + Util.parseSqlFloat(txtValor.getText()) + ", " + Util.parseSqlDate(txtData.getText()) + ", " + chave + ", " + Util.parseSqlDate(txtVencimento.getText()) + ", " + Util.quotarStr(txtHistorico.getText()) + ", " + Util.quotarStr(txtDocumento.getText()) + "," + id_aplicacao + ")";
        // Prints the insert statement to standard output.
        System.out.println(sql);

        if (acesso.executarSQL(sql)) { //gerar liquidacao automatica
            Global.alterarLiquidacao(acesso, chave, "EMR"); //registrar na liquidacao a informacao de que eh um restos a pagar
            // Extra commitments are created only when the helper reports they are needed and
            // Global.emp_extra is false. They are created with the new liquidation key, the form's
            // dates, the orgão and the login.
            boolean fazer = Funcao.precisaGerarEmpenhoExtra(acesso.getConexao(), id_regempenho_novo);
            if (fazer && !Global.emp_extra) {
                Funcao.gerarEmpenhoExtra(acesso.getConexao(), chave, Global.exercicio, txtData.getText(), txtVencimento.getText(), Global.Orgao.id, Global.Usuario.login, "O", null);
                Util.mensagemInformacao("Gerado empenhos extra-orçamentarios para as retenções!");
            }
        } else {
            // A failed insert shows an error dialog and then throws, so the failure reaches the
            // code that called aposInserir.
            String erro = "Houve uma falha ao gerar a liquidação automática. Contacte o administrador.";
            JOptionPane.showMessageDialog(this, erro, "Erro", JOptionPane.ERROR_MESSAGE);
            throw new RuntimeException(erro);
        }
    }

    /**
     * Runs after an edit. It copies the form's value and document into every CONTABIL_LIQUIDACAO
     * row whose ID_REGEMPENHO equals the edited row's key. Date, due date and history in the
     * liquidation are left as they are. A failure throws with acesso's last message.
     */
    public void aposAlterar() {
        String chave[] = getChaveValor();

        String sql = "UPDATE CONTABIL_LIQUIDACAO SET VALOR = "
                + Util.parseSqlFloat(txtValor.getText()) + ",\n"
                + "DOCUMENTO = " + Util.quotarStr(txtDocumento.getText()) + '\n'
                + "WHERE ID_REGEMPENHO = " + chave[0];

        if (!acesso.executarSQLDireto(sql)) {
            throw new RuntimeException("Falha ao excluir atulizar liquidacao. " + acesso.getUltimaMensagem());
        }
    }

// Provê os campos e valores únicos (extras) para o SQL de inserção
    public CampoValor[] camposExtrasInserir() {
        txtSub.setValue(getNsubEmpenho(Integer.parseInt(txtNumero.getText()), Integer.parseInt(txtAno.getText())));

        // Slots 0 to 5 hold the orgão, the fixed type 'SER', the original value equal to the typed
        // value, and the supplier, ficha and commitment type copied from the parent.
        CampoValor[] campos = new CampoValor[16];
        campos[0] = new CampoValor(Global.Orgao.id, "ID_ORGAO");
        campos[1] = new CampoValor("SER", "TIPO_DESPESA");
        campos[2] = new CampoValor(txtValor.getText(), "VL_ORIGINAL");
        campos[3] = new CampoValor(id_fornecedor, "ID_FORNECEDOR");
        campos[4] = new CampoValor(id_ficha, "ID_FICHA");
        campos[5] = new CampoValor(tipo_empenho, "TIPO_EMPENHO");

        // Reads subelement, modality, ID_EXTRA and ficha type from the parent row. The same query
        // runs once per column, and row 0 must exist.
        String sql = "SELECT ID_SUBELEMENTO, ID_MODALIDADE, ID_EXTRA, TIPO_FICHA FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = " + id_regempenho;
        String id_subelemento = Util.extrairStr(acesso.getMatrizPura(sql).get(0)[0]);
        String id_modalidade = Util.extrairStr(acesso.getMatrizPura(sql).get(0)[1]);
        String id_extra = Util.extrairStr(acesso.getMatrizPura(sql).get(0)[2]);
        String id_tipoficha = Util.extrairStr(acesso.getMatrizPura(sql).get(0)[3]);

        // Each call takes a new value from the generator. The key is kept in the field for
        // aposInserir as well as being written as ID_REGEMPENHO.
        id_regempenho_novo = Acesso.generatorFirebird(acesso.getConexao(), "GEN_ID_REGEMPENHO");

        campos[6] = new CampoValor(id_subelemento, "ID_SUBELEMENTO");
        campos[7] = new CampoValor(id_regempenho_novo + "", "ID_REGEMPENHO");
        // Records the competência at the time of registration.
        campos[8] = new CampoValor(Global.Competencia.getValue() + "", "COMP_CADASTRO");
        // New sub-commitments start as not printed and not reinforcement.
        campos[9] = new CampoValor("N", "IMPRESSO");
        campos[10] = new CampoValor("N", "REFORCO");
        campos[11] = new CampoValor(id_modalidade, "ID_MODALIDADE");
        campos[12] = new CampoValor(id_extra, "ID_EXTRA");
        campos[13] = new CampoValor(id_tipoficha, "TIPO_FICHA");
        campos[14] = new CampoValor(Util.extrairStr(id_licitacao), "ID_LICITACAO");
        if (id_compra != 0) {
            campos[15] = new CampoValor(String.valueOf(id_compra), "ID_COMPRA");
        }

        return campos;
    }

// Provê os campos e valores únicos para o SQL de alteração
    public CampoValor[] camposExtrasSalvar() {
        CampoValor[] campos = new CampoValor[2];
        campos[0] = new CampoValor(Funcao.getCompetenciaHoje(acesso) + "", "COMP_ALTERACAO");
        campos[1] = new CampoValor(Global.Usuario.login, "OPERADOR");

        return campos;
    }

    /**
     * Closes the saldo menu, then the form. The callback runs last, so the listener sees the form
     * already closed.
     */
    @Override
    public void fechar() {
        menu.fechar();
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Loads the parent 'EMR' row with NUMERO = 0 for the given number, the year in txtAno and the
     * orgão. It copies its fields into this object and fills the saldo menu. It returns false when
     * there is no row or when any step throws; the exception is only printed, and fields set
     * before it keep their new values. The inner joins with FORNECEDOR and CONTABIL_FICHA_DESPESA
     * make a parent without a matching supplier or ficha count as not found.
     */
    private boolean selecionarEmpenho(int id) {
        String sql = "SELECT F.NOME, E.ID_FICHA, E.VALOR, E.ID_FORNECEDOR, E.TIPO_EMPENHO, "
                + "FD.ID_RECURSO, E.ID_REGEMPENHO, E.DATA, E.ID_EXERCICIO, E.ID_CONVENIO, "
                + "E.ID_CONTRATO, E.ID_COMPRA, E.ID_LICITACAO "
                + "FROM CONTABIL_EMPENHO E "
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO "
                + "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA AND FD.ID_EXERCICIO = E.ID_EXERCICIO AND FD.ID_ORGAO = E.ID_ORGAO  "
                + "WHERE E.ID_EMPENHO = " + id + " AND E.ID_EXERCICIO = " + txtAno.getText() + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND E.NUMERO = 0 AND E.TIPO_DESPESA = 'EMR'";

        Vector matriz = acesso.getMatrizPura(sql);
        try {
            if (matriz.isEmpty()) {
                return false;
            }

            Object[] lin = (Object[]) matriz.get(0);
            labFornecedor.setText(lin[0].toString());
            // The ficha labels are filled before id_ficha is assigned; selecionarFicha receives
            // the value directly. If that lookup fails, limparCampos also blanks the supplier
            // label set just above.
            selecionarFicha(Util.extrairStr(lin[1]));
            id_fornecedor = Util.extrairStr(lin[3]);
            id_ficha = Util.extrairStr(lin[1]);
            tipo_empenho = Util.extrairStr(lin[4]);
            id_regempenho = Util.extrairInteiro(lin[6]);
            data_emp = Util.extrairDate(lin[7]);
            id_exercicio = Util.extrairInteiro(lin[8]);
            txtConvenio.setText(Util.extrairStr(lin[9]));
            txtContrato.setText(Util.extrairStr(lin[10]));
            id_compra = Util.extrairInteiro(lin[11]);
            id_licitacao = Util.extrairInteiro(lin[12]);

            // New sub-commitments default to today's date, the same default novoRegistro sets.
            if (isInsercao()) {
                txtData.setText(Util.parseSqlToBrDate(new java.util.Date()));
            }

            double vlEmpenhada = Funcao.getSaldoEmpenhado(acesso, id_regempenho);
            double vlSubEmpenho = Funcao.getSaldoSubempenhos(acesso, id_regempenho);
            // Writes back the row's own year, which equals the year that was in txtAno for the
            // query.
            txtAno.setText(id_exercicio + "");
            menu.txtEmpenhada.setText(Util.parseSqlToBrFloat(vlEmpenhada));
            menu.txtSubEmpenho.setText(Util.parseSqlToBrFloat(vlSubEmpenho));
            // Disponível is shown as empenhada − sub-empenho; for example 1000.00 − 250.00 shows
            // 750,00. The typed value is not included, unlike in isEmpenhoComSaldo.
            menu.txtDisponivel.setText(Util.parseSqlToBrFloat(vlEmpenhada - vlSubEmpenho));
            if (isInsercao()) {
                // Only insertions get a computed sub number; in edit mode txtSub keeps the stored
                // NUMERO.
                txtSub.setValue(getNsubEmpenho(id, id_exercicio));
            }

            return true;
        } catch (Exception e) {
            System.out.println("Falha ao buscar empenho. " + e);
            return false;
        }
    }

    /**
     * Package-private. It stores the flag and, when it is true, tells the user that the selected
     * sub-commitment is liquidated.
     */
    void setLiquidado(boolean liquidado) {
        this.liquidado = liquidado;
        if (liquidado) {
            JOptionPane.showMessageDialog(this, "Atenção! O sub-empenho selecionado está liquidado.", "Informação", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Blanks the five description labels and the three saldo fields. Input fields are left as they
     * are; novoRegistro clears those through Util.limparCampos.
     */
    private void limparCampos() {
        labDespesa.setText("");
        labFornecedor.setText("");
        labUnidade.setText("");
        labProjeto.setText("");
        labRecurso.setText("");

        menu.txtEmpenhada.setText("");
        menu.txtSubEmpenho.setText("");
        menu.txtDisponivel.setText("");
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        pnlCentro = new javax.swing.JPanel();
        pnlCorpo = new javax.swing.JPanel();
        jLabel15 = new javax.swing.JLabel();
        txtNumero = new componente.EddyNumericField();
        txtData = new componente.EddyFormattedTextField();
        jLabel16 = new javax.swing.JLabel();
        jLabel17 = new javax.swing.JLabel();
        txtVencimento = new componente.EddyFormattedTextField();
        jLabel26 = new javax.swing.JLabel();
        txtValor = new componente.EddyNumericField();
        jLabel27 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtHistorico = new javax.swing.JTextArea();
        labSub = new javax.swing.JLabel();
        txtSub = new componente.EddyNumericField();
        jLabel1 = new javax.swing.JLabel();
        txtDocumento = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        labFornecedor = new javax.swing.JLabel();
        labRecurso = new javax.swing.JLabel();
        labUnidade = new javax.swing.JLabel();
        labDespesa = new javax.swing.JLabel();
        labProjeto = new javax.swing.JLabel();
        jLabel18 = new javax.swing.JLabel();
        txtAno = new componente.EddyNumericField();
        jLabel35 = new javax.swing.JLabel();
        txtContrato = new componente.EddyFormattedTextField();
        jLabel34 = new javax.swing.JLabel();
        txtConvenio = new componente.EddyFormattedTextField();
        pnlBaixo = new javax.swing.JPanel();
        btnIncluir = new javax.swing.JButton();
        btnSalvar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        labAjuda1 = new componente.EddyLinkLabel();
        jLabel36 = new javax.swing.JLabel();
        txtMem = new componente.EddyFormattedTextField();
        jLabel37 = new javax.swing.JLabel();
        txtPca = new componente.EddyFormattedTextField();
        pnlLateral = new javax.swing.JPanel();
        pnlSaldo = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        pnlTitulo2 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        // Whenever the form itself gains focus, focus moves on to the commitment number.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));
        pnlCentro.setLayout(new java.awt.BorderLayout());

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        pnlCorpo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        pnlCorpo.setPreferredSize(new java.awt.Dimension(800, 606));

        jLabel15.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel15.setText("Empenho N°:");

        txtNumero.setDecimalFormat("");
        txtNumero.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, 12));
        txtNumero.setIntegerOnly(true);
        // The component names match column names of CONTABIL_EMPENHO used in the queries here:
        // ID_EMPENHO, DATA, VALOR, HISTORICO, NUMERO, DOCUMENTO and ID_EXERCICIO.
        txtNumero.setName("ID_EMPENHO"); // NOI18N
        // Leaving the number field starts the parent lookup in txtNumeroFocusLost.
        txtNumero.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtNumeroFocusLost(evt);
            }
        });
        txtNumero.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNumeroKeyPressed(evt);
            }
        });

        txtData.setForeground(new java.awt.Color(0, 51, 255));
        txtData.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, 12));
        // Day/month/year mask with eight digit slots; parseBrStrToDate reads the formatted text.
        txtData.setMask("##/##/####");
        txtData.setName("DATA"); // NOI18N
        txtData.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtDataFocusGained(evt);
            }
        });
        txtData.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDataKeyPressed(evt);
            }

            // keyReleased fills in month and year once the day has been typed; see
            // txtDataKeyReleased.
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtDataKeyReleased(evt);
            }
        });

        jLabel16.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel16.setForeground(new java.awt.Color(0, 51, 255));
        jLabel16.setText("Data Sub-Emp:");

        jLabel17.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel17.setText("Vencimento:");

        txtVencimento.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, 12));
        txtVencimento.setMask("##/##/####");
        txtVencimento.setName("VENCIMENTO"); // NOI18N
        // Selecting all the text on focus lets a new due date replace the old one in a single
        // pass.
        txtVencimento.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtVencimentoFocusGained(evt);
            }
        });
        txtVencimento.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtVencimentoKeyPressed(evt);
            }
        });

        jLabel26.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel26.setForeground(java.awt.Color.red);
        jLabel26.setText("Valor:");

        txtValor.setForeground(java.awt.Color.red);
        txtValor.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, 12));
        txtValor.setName("VALOR"); // NOI18N
        txtValor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });

        jLabel27.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel27.setText("Histórico:");

        txtHistorico.setColumns(20);
        txtHistorico.setFont(new java.awt.Font("Courier", java.awt.Font.PLAIN, 12));
        txtHistorico.setLineWrap(true);
        txtHistorico.setRows(5);
        txtHistorico.setWrapStyleWord(true);
        txtHistorico.setFocusAccelerator('\t');
        txtHistorico.setName("HISTORICO"); // NOI18N
        // Focus gained scrolls the history area into view, and focus lost caps it at 1000
        // characters.
        txtHistorico.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtHistoricoFocusGained(evt);
            }

            public void focusLost(java.awt.event.FocusEvent evt) {
                txtHistoricoFocusLost(evt);
            }
        });
        txtHistorico.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtHistoricoKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(txtHistorico);

        labSub.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        labSub.setText("-");

        // NUMERO is never typed: it comes from getNsubEmpenho, so the field is read-only and
        // skipped by focus traversal.
        txtSub.setEditable(false);
        txtSub.setDecimalFormat("");
        txtSub.setFocusable(false);
        txtSub.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, 12));
        txtSub.setIntegerOnly(true);
        txtSub.setName("NUMERO"); // NOI18N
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

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel1.setText("Documento:");

        txtDocumento.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, 12));
        txtDocumento.setName("DOCUMENTO"); // NOI18N
        txtDocumento.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocumentoKeyPressed(evt);
            }

            // Each key release caps the document at 25 characters.
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtDocumentoKeyReleased(evt);
            }
        });

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));

        labFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        labFornecedor.setText("Benefíciario");

        labRecurso.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labRecurso.setForeground(new java.awt.Color(0, 102, 0));
        labRecurso.setText("Recurso");

        labUnidade.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labUnidade.setForeground(new java.awt.Color(0, 0, 153));
        labUnidade.setText("Unidade");

        labDespesa.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labDespesa.setForeground(new java.awt.Color(204, 0, 0));
        labDespesa.setText("Despesa");

        labProjeto.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labProjeto.setForeground(new java.awt.Color(255, 153, 0));
        labProjeto.setText("Proj./Ativ./Op.:");

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(labRecurso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 500, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(labUnidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 500, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(labProjeto, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 520, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(labDespesa, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 523, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(labFornecedor, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(3, 3, 3)
                .add(labFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labDespesa)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labProjeto)
                .add(4, 4, 4)
                .add(labUnidade)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labRecurso))
        );

        jLabel18.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel18.setText("Exercício:");

        txtAno.setDecimalFormat("");
        txtAno.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, 12));
        txtAno.setIntegerOnly(true);
        txtAno.setName("ID_EXERCICIO"); // NOI18N
        // Leaving the year field runs the same lookup as leaving the number field, so the lookup
        // fires whichever of the two is filled last.
        txtAno.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtAnoFocusLost(evt);
            }
        });
        txtAno.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtAnoKeyPressed(evt);
            }
        });

        jLabel35.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel35.setText("Contrato:");

        txtContrato.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, 12));
        // Contrato and convênio masks; salvar and the existence checks strip them with desmascarar
        // before querying.
        txtContrato.setMask("####/####-########");
        txtContrato.setName("ID_CONTRATO"); // NOI18N
        txtContrato.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtContratoKeyPressed(evt);
            }
        });

        jLabel34.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel34.setText("Convênio:");

        txtConvenio.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, 12));
        txtConvenio.setMask("####/####");
        txtConvenio.setName("ID_CONVENIO"); // NOI18N
        txtConvenio.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtConvenioKeyPressed(evt);
            }
        });

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        btnIncluir.setBackground(new java.awt.Color(0, 153, 51));
        btnIncluir.setForeground(new java.awt.Color(255, 255, 255));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        // Salvar & Novo keeps the form open for another entry; Salvar & Fechar closes it after a
        // successful save.
        btnIncluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        btnSalvar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new java.awt.Color(255, 255, 255));
        // The help icon is loaded from the classpath under /img.
        labAjuda1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/ajuda_16.png")));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labAjuda1.setName(""); // NOI18N
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .add(btnIncluir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnSalvar)
                    .add(btnCancelar)
                    .add(btnIncluir)
                    .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jLabel36.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel36.setText("MEM:");

        txtMem.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        // MEM and PCA fields are named ID_MEM and ID_PCA, and no method in this class reads them.
        txtMem.setName("ID_MEM"); // NOI18N
        txtMem.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtMemKeyPressed(evt);
            }
        });

        jLabel37.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel37.setText("PCA:");

        txtPca.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        txtPca.setName("ID_PCA"); // NOI18N
        txtPca.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPcaKeyPressed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel15)
                            .add(jLabel1)
                            .add(jLabel26)
                            .add(jLabel17)
                            .add(jLabel16)
                            .add(jLabel18))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtNumero, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 94, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(5, 5, 5)
                                .add(labSub)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtSub, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 37, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(txtAno, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 90, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(txtDocumento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 480, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(txtValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 140, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(txtData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 139, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(40, 40, 40)
                                        .add(jLabel36)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(txtMem, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 94, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(txtVencimento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 139, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(18, 18, 18)
                                        .add(jLabel35)
                                        .add(4, 4, 4)
                                        .add(txtContrato, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 94, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                                .add(18, 18, 18)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jLabel34)
                                    .add(jLabel37))
                                .add(4, 4, 4)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(txtPca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 94, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(txtConvenio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 94, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                        .add(0, 57, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, jPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, pnlBaixo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, jScrollPane1))
                        .addContainerGap())
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel27)
                        .add(543, 543, 543))))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(20, 20, 20)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(labSub)
                    .add(txtNumero, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 32, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel15)
                    .add(txtSub, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 32, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(11, 11, 11)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel18)
                    .add(txtAno, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 32, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(8, 8, 8)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(jLabel16)
                        .add(txtData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 32, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(txtMem, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 32, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jLabel36)
                        .add(jLabel37)
                        .add(txtPca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 32, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel17)
                    .add(txtVencimento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 32, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel35)
                    .add(txtContrato, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 32, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel34)
                    .add(txtConvenio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 32, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(15, 15, 15)
                        .add(jLabel1))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(6, 6, 6)
                        .add(txtDocumento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 32, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .add(6, 6, 6)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(9, 9, 9)
                        .add(jLabel26))
                    .add(txtValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 32, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(11, 11, 11)
                .add(jLabel27)
                .add(6, 6, 6)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(pnlBaixo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // pnlCorpo sits at the top of pnlCentro, keeping its 800 by 606 preferred size.
        pnlCentro.add(pnlCorpo, java.awt.BorderLayout.PAGE_START);

        jPanel1.add(pnlCentro, java.awt.BorderLayout.CENTER);

        add(jPanel1, java.awt.BorderLayout.CENTER);

        pnlLateral.setBackground(new java.awt.Color(255, 255, 255));

        pnlSaldo.setBackground(new java.awt.Color(255, 255, 255));
        // BorderLayout lets the saldo menu that setMenuContainer adds fill this panel.
        pnlSaldo.setLayout(new java.awt.BorderLayout());

        jPanel3.setBackground(new java.awt.Color(204, 204, 204));

        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 2, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );

        jLabel3.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        jLabel3.setText("Saldos");

        org.jdesktop.layout.GroupLayout pnlTitulo2Layout = new org.jdesktop.layout.GroupLayout(pnlTitulo2);
        pnlTitulo2.setLayout(pnlTitulo2Layout);
        pnlTitulo2Layout.setHorizontalGroup(
            pnlTitulo2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlTitulo2Layout.createSequentialGroup()
                .add(jLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 217, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlTitulo2Layout.setVerticalGroup(
            pnlTitulo2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        org.jdesktop.layout.GroupLayout pnlLateralLayout = new org.jdesktop.layout.GroupLayout(pnlLateral);
        pnlLateral.setLayout(pnlLateralLayout);
        pnlLateralLayout.setHorizontalGroup(
            pnlLateralLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlLateralLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlLateralLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(pnlTitulo2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlSaldo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlLateralLayout.setVerticalGroup(
            pnlLateralLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlLateralLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlTitulo2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlSaldo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 551, Short.MAX_VALUE)
                .addContainerGap())
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // The side panel with the Saldos title and pnlSaldo goes on the west edge of the form.
        add(pnlLateral, java.awt.BorderLayout.WEST);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The keyPressed handlers that call proximoFoco make Enter move to the next field; Tab keeps
     * its normal behaviour.
     */
    private void txtHistoricoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtHistoricoKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtHistoricoKeyPressed

    private void txtValorKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtValorKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtValorKeyPressed

    private void txtDocumentoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDocumentoKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtDocumentoKeyPressed

    private void txtVencimentoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtVencimentoKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtVencimentoKeyPressed

    private void txtDataKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDataKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtDataKeyPressed

    private void txtAnoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtAnoKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtAnoKeyPressed

    private void txtNumeroKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNumeroKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtNumeroKeyPressed

    /**
     * Selecting all on focus means the next key typed replaces the whole masked date.
     */
    private void txtVencimentoFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtVencimentoFocusGained
        txtVencimento.selectAll();
    }//GEN-LAST:event_txtVencimentoFocusGained

    private void txtDataFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtDataFocusGained
        txtData.selectAll();
    }//GEN-LAST:event_txtDataFocusGained

    /**
     * Applied after each key release, so text typed past the limit is cut back to its first 25
     * characters.
     */
    private void txtDocumentoKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDocumentoKeyReleased
        if (txtDocumento.getText().length() > 25) {
            txtDocumento.setText(txtDocumento.getText().substring(0, 25));
        }
    }//GEN-LAST:event_txtDocumentoKeyReleased

    /**
     * Passes a null event; txtNumeroFocusLost does not use its argument.
     */
    private void txtAnoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtAnoFocusLost
        txtNumeroFocusLost(null);
    }//GEN-LAST:event_txtAnoFocusLost

    private void formFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        txtNumero.requestFocus();
    }//GEN-LAST:event_formFocusGained

    /**
     * Runs only on insertion, with an integer in txtNumero and a non-empty year. If no parent is
     * found, or the parent has a liquidated balance other than zero, the user is warned and the
     * number, sub number, year and labels are reset, with focus sent back to the number. Otherwise
     * the parent's history is copied into txtHistorico.
     */
    private void txtNumeroFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtNumeroFocusLost
        boolean limpar = false;

        if (isInsercao() && Util.isInteger(txtNumero.getText()) && txtAno.getText().length() != 0) {
            if (!selecionarEmpenho(Integer.parseInt(txtNumero.getText()))) {
                JOptionPane.showMessageDialog(this, "Empenho não existe!", "Atenção", JOptionPane.WARNING_MESSAGE);
                limpar = true;
            } else {
                // A parent with any liquidated amount other than zero is refused before the user
                // can type a value.
                if (Funcao.getSaldoLiquidado(acesso, id_regempenho) != 0) {
                    Util.mensagemAlerta("Esse empenho está liquidado!");
                    limpar = true;
                } else {
                    txtHistorico.setText(getHistorico());
                }
            }
        }

        if (limpar) {
            txtNumero.requestFocus();
            txtNumero.setText("");
            // Resets the sub number to 0, matching novoRegistro.
            txtSub.setText("0");
            txtAno.setText("");
            limparCampos();
        }
    }//GEN-LAST:event_txtNumeroFocusLost

    private void txtSubKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtSubKeyReleased

    }//GEN-LAST:event_txtSubKeyReleased

    private void txtSubFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtSubFocusLost

    }//GEN-LAST:event_txtSubFocusLost

    private void txtHistoricoFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtHistoricoFocusGained
        pnlCorpo.scrollRectToVisible(txtHistorico.getBounds());
    }//GEN-LAST:event_txtHistoricoFocusGained

    /**
     * aplicar is inherited. On success the form resets for the next entry. On failure an error
     * dialog appears only when getUltimaMsgErro holds a message; the validation rules in salvar
     * show their own dialogs.
     */
    private void btnIncluirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        if (aplicar()) {
            novoRegistro();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Same as Salvar & Novo, except that after the reset the form closes, which also runs the
     * callback.
     */
    private void btnSalvarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed
        if (aplicar()) {
            novoRegistro();
            fechar();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }//GEN-LAST:event_btnSalvarActionPerformed

    /**
     * When the unmasked date holds exactly two characters, the day, it appends the competência
     * month, formatted with "00" so that month 3 becomes "03", and Global.exercicio as the year.
     * The fixed pattern "  /  /    " is used to unmask instead of txtData.getMask().
     */
    private void txtDataKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDataKeyReleased
        if (Util.desmascarar("  /  /    ", txtData.getText()).length() == 2) {
            txtData.setText(txtData.getText().substring(0, 2) + Util.formatar("00", Global.Competencia.mes) + (Global.exercicio));
        }
    }//GEN-LAST:event_txtDataKeyReleased

    /**
     * Opens this form's help page through Util.abrirURL.
     */
    private void labAjuda1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Contabilidade/Cadastro de Sub-Empenhos de Restos a Pagar");
    }//GEN-LAST:event_labAjuda1MouseClicked

    private void txtContratoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtContratoKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtContratoKeyPressed

    private void txtConvenioKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtConvenioKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtConvenioKeyPressed

    /**
     * Caps the history at 1000 characters, the same length getHistorico reads from the parent.
     */
    private void txtHistoricoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtHistoricoFocusLost
        if ((txtHistorico.getText() != null) && (txtHistorico.getText().length() > 1000)) {
            txtHistorico.setText(txtHistorico.getText().substring(0, 1000));
        }
    }//GEN-LAST:event_txtHistoricoFocusLost

    private void txtMemKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtMemKeyPressed
    }//GEN-LAST:event_txtMemKeyPressed

    private void txtPcaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPcaKeyPressed
    }//GEN-LAST:event_txtPcaKeyPressed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnIncluir;
    private javax.swing.JButton btnSalvar;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel34;
    private javax.swing.JLabel jLabel35;
    private javax.swing.JLabel jLabel36;
    private javax.swing.JLabel jLabel37;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    public componente.EddyLinkLabel labAjuda1;
    private javax.swing.JLabel labDespesa;
    private javax.swing.JLabel labFornecedor;
    private javax.swing.JLabel labProjeto;
    private javax.swing.JLabel labRecurso;
    private javax.swing.JLabel labSub;
    private javax.swing.JLabel labUnidade;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JPanel pnlLateral;
    private javax.swing.JPanel pnlSaldo;
    private javax.swing.JPanel pnlTitulo2;
    private componente.EddyNumericField txtAno;
    /**
     * Contrato, convênio, MEM, PCA and the help link are public, so other classes can read or
     * change them directly.
     */
    public componente.EddyFormattedTextField txtContrato;
    public componente.EddyFormattedTextField txtConvenio;
    private componente.EddyFormattedTextField txtData;
    private javax.swing.JTextField txtDocumento;
    private javax.swing.JTextArea txtHistorico;
    public componente.EddyFormattedTextField txtMem;
    /**
     * Integer-only field holding the parent commitment number that selecionarEmpenho and
     * getNsubEmpenho query.
     */
    private componente.EddyNumericField txtNumero;
    public componente.EddyFormattedTextField txtPca;
    private componente.EddyNumericField txtSub;
    private componente.EddyNumericField txtValor;
    private componente.EddyFormattedTextField txtVencimento;
    // End of variables declaration//GEN-END:variables
}
