/*
 * Edits one CONTABIL_ADIANTAMENTO record, keyed by ID_ADIANTAMENTO, ID_EXERCICIO and ID_ORGAO, on
 * a tabbed Swing form built on ModeloCadastro, and keeps three child grids for ajuste empenhos,
 * devoluções and documentos. The constructor fills the combos, then either seeds defaults for a
 * new record or loads the stored one and its empenho, and finally prepares the grids, loading them
 * only when a key exists. Leaving the empenho field runs selecionarEmpenho, which fills supplier,
 * ficha, value, dates and bank data, and salvar validates before the base class writes. Opening a
 * child tab first forces the main record to be inserted, and each grid's ModeloTeclas status
 * routes its actions to methods that write with direct SQL.
 */
package contabil.adiantamento;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import comum.Funcao;

import contabil.DlgEmissaoDevolucao;
import contabil.Global;
import contabil.PlanoConta;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.modelo.tabela.ModeloTeclas;
import eddydata.modelo.tabela.StatusTabela;

import java.awt.Container;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptAdiantamentoDocumento;

@SuppressWarnings("serial")
public class AdiantamentoCad extends ModeloCadastro {
    
    /**
     * Data-access gateway shared by every query in this form. The grid remove methods take its
     * connection, commit and close it themselves, while the other writes go through
     * executarSQLDireto, executarSQL or executarUpdate.
     */
    private Acesso acesso;
    /**
     * Key triple ID_ADIANTAMENTO, ID_EXERCICIO and ID_ORGAO as SQL text, or null for a new record.
     * Elements are spliced into SQL unchanged, so the orgao element must already be a quoted
     * literal, which is how permitirCadastroTabelas builds it. Child-grid loads and saves read
     * this copy rather than the base class key, so the two are always set together.
     */
    private String[] chave_valor;
    /**
     * Optional hook that fechar runs once the form has closed, letting the opener react, for
     * example by reloading its list; it stays null unless setCallback is called.
     */
    private Callback callback;
    /**
     * True while the constructor loads values. selecionarFicha returns at once and
     * txtSituacaoActionPerformed stays silent while it is set. Edit mode clears it before
     * preencherEmpenho, because otherwise the ficha labels would keep their placeholder texts.
     */
    private boolean iniciando = true;
    /**
     * Adds the shared menu to the given container and shows it. A null container leaves the menu
     * detached. This only works after construction, since the menu is created in the constructor.
     */
    public void setMenuContainer(Container container) {
        containerMenu = container;
        if (containerMenu != null) {
            containerMenu.add(menu);
            menu.setVisible(true);
        }
    }
    private Container containerMenu;
    private AdiantamentoCadMnu menu;
    /**
     * Whether the typed empenho has sub-empenhos, meaning SEO rows with NUMERO above zero. Every
     * successful selecionarEmpenho sets it, and the number field's focus and key handlers read it
     * to show or hide the sub field.
     */
    private boolean subempenho;
    /**
     * ID_REGEMPENHO of the last empenho found by selecionarEmpenho, 0 until a lookup succeeds.
     * camposExtrasInserir writes it into the new record, and antesInserir, existeEmpenho and the
     * payment-order query in selecionarEmpenho all read it.
     */
    private int id_regempenho;
    /**
     * ADIANTAMENTO flag of the last empenho found. antesInserir compares it with S to decide
     * whether to offer marking the empenho.
     */
    private String isAdiantamento;
    /**
     * Termination date text as loaded for an existing record, and null on insert. isDataValida
     * uses its month and year to refuse changes to records whose original termination falls in a
     * closed month.
     */
    private String dtTerminoOriginal;
    /**
     * Sum of the values listed in the ajuste grid. Every preencherTblAjuste rebuilds it from zero
     * and writes it to txtAjuste.
     */
    private double vlAjuste;
    /**
     * Set once permitirCadastroTabelas has inserted the record early for the child tabs. unico
     * then returns true without a query, so the later save of that same record is not rejected as
     * a duplicate of itself.
     */
    private boolean insercaoAjuste = false;
    /**
     * Supplier name of the current empenho. selecionarEmpenho captures it and the document report
     * receives it.
     */
    private String fornecedor;
    private String tesoureiro;
    private String dep_financeiro;
    private String presidente;
    private boolean assinatura = false;

    public AdiantamentoCad(Acesso acesso, String[] chave_valor) {
        // The base class receives the table, its three key columns and the key values. A null key
        // is a new record here, and the grids below load only when it is non-null.
        super(acesso, "CONTABIL_ADIANTAMENTO", new String[]{"ID_ADIANTAMENTO", "ID_EXERCICIO", "ID_ORGAO"}, chave_valor);
        this.acesso = acesso;
        this.chave_valor = chave_valor;
        // Components must exist before setRoot, the menu creation and the combo fill below, all of
        // which touch them.
        initComponents();        
        setRoot(pnlCorpo);
        menu = new AdiantamentoCadMnu();
        // Combo items are added before any stored values are loaded, so loading can select among
        // them.
        preencherCombos();
        if (isInsercao()) {            
            // A new record starts from a cleared panel seeded with sub-empenho 0, the start date
            // from getUltimaData and ofício ADM. The sub field stays hidden until an empenho with
            // sub-empenhos is typed.
            Util.limparCampos(pnlCorpo);            
            txtSub.setText("0");
            txtDataInicio.setText(getUltimaData());            
            txtOficio.setText("ADM");
            iniciando = false;
            txtSub.setVisible(false);
        } else {
            // Edit mode loads the stored fields and clears iniciando before preencherEmpenho,
            // because selecionarFicha inside that call ignores everything while iniciando is true.
            // Number, sub, processo and application period are then locked, since they identify
            // the record and its empenho.
            inserirValoresCampos();
            iniciando = false;
            preencherEmpenho();
            txtNumero.setEditable(false);
            txtNumero.setFocusable(false);
            txtSub.setEditable(false);
            txtPeriodoAplicacao.setEditable(false);
            txtSub.setFocusable(false);
            txtProcesso.setEditable(false);
            txtProcesso.setFocusable(false);
            // The termination date as loaded is kept for isDataValida. When it is filled and its
            // month is closed, an alert appears and, for non-admin users, the start date, empenho
            // and bank fields become read-only. Administrators keep full editing.
            dtTerminoOriginal = txtDataTermino.getText().trim();            
            if (dtTerminoOriginal.length() > 0) {
                // Removing the mask tells a real date from the blank pattern, which has length but
                // no digits.
                if (!(Util.desmascarar(txtDataTermino.getMask(), dtTerminoOriginal).trim().isEmpty())) {
                    int mes = Util.getMes(Util.extrairDate(dtTerminoOriginal));
                    int ano = Util.getAno(Util.extrairDate(dtTerminoOriginal));                
                    if (Funcao.mesEncerradoContabil(acesso.getConexao(), Global.Orgao.id, ano, mes)) {
                        Util.mensagemAlerta("Mês encerrado!");
                        if (!Global.Usuario.adminSistema) {
                            txtDataInicio.setEditable(false);
                            txtNumero.setEditable(false);
                            txtSub.setEditable(false);
                            txtBanco.setEditable(false);
                            txtAgencia.setEditable(false);
                            txtConta.setEditable(false);
                        }                    
                    }                
                }
            }
            // Motive is re-read by processo number after loading, so it overrides whatever
            // inserirValoresCampos placed in comboMotivo.
            selecionarMotivo();
        }        
        //Itens auxiliares        
        iniciarTblAjuste();
        if (chave_valor != null) {            
            preencherTblAjuste();
        }
        instalarListenersEditores();
        iniciarTblDevolucao();
        if (chave_valor != null) {            
            preencherTblDevolucao();
        }
        iniciarTblDocumento();
        if (chave_valor != null) {            
            preencherTblDocumento();
        }
        // A new record starts with the adiantamento value equal to the empenho value shown in
        // txtValor.
        if (isInsercao()) {
            txtVlAdiantamento.setText(txtValor.getText());
        }
    }

    @Override
    public void inserirValoresCampos() {
        super.inserirValoresCampos();
    }

    /**
     * Stores the hook that fechar runs; passing null turns it off.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Carrega o empenho vinculado ao adiantamento em edição.
     */
    private void preencherEmpenho() {
        // Joins the adiantamento to its empenho and to the sub-element despesa, returning the
        // empenho number, its NUMERO (the sub-empenho) and the despesa's ID_VPDADIANTA. The first
        // row fills number and sub and selects the matching plan account in the disabled
        // txtDevedora combo. selecionarEmpenho then reloads everything else from those two fields.
        // With no matching row, get(0) throws.
        String sql = "SELECT E.ID_EMPENHO, E.NUMERO, d.ID_VPDADIANTA \n" +
                "from CONTABIL_ADIANTAMENTO A\n" +
                "inner join CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = a.ID_REGEMPENHO\n\n" +
                "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
                "WHERE A.ID_ADIANTAMENTO = " + chave_valor[0] + " AND A.ID_EXERCICIO = " + chave_valor[1] + " AND A.ID_ORGAO = " + chave_valor[2];
        Vector matriz = acesso.getMatrizPura(sql);
        Object[] linha = (Object[]) matriz.get(0);
        txtNumero.setText(Util.extrairStr(linha[0]));
        txtSub.setText(Util.extrairStr(linha[1]));
        String vpd = Util.extrairStr(linha[2]);
        Util.selecionarItemCombo(vpd, txtDevedora);
        selecionarEmpenho();
    }

    private void novoRegistro() {
        // A null key returns the base class to insert mode for the next record after Salvar &
        // Novo. Fields and ficha labels are cleared, and number and sub become editable again,
        // with sub reset to 0 and hidden.
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
        selecionarFicha("");
        exibirSubempenho(false);
        txtNumero.setEditable(true);
        txtNumero.setFocusable(true);
        txtSub.setEditable(true);
        txtSub.setFocusable(true);
        txtSub.setText("0");
        txtMotivo.setText("");
        txtProcesso.setText("");
        formFocusGained(null);
    }

    //Valida as datas de início e término em relação ao mês de competência e ao encerramento
    private boolean isDataValida() {
        // mes and ano come from the new termination date, and mes1 and ano1 from the original one.
        // With no termination date they stay 0, and that zero month and year is what the
        // closed-month check receives.
        int mes = 0;
        int ano = 0;
        int mes1 = 0;
        int ano1 = 0;
        Date data;
        try {
            // An unparsable start date stops validation at once with its own message.
            data = Util.parseBrStrToDate(txtDataInicio.getText());
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Data do adiantamento digitada inválida!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // The blank ##/##/#### mask reads as spaces around two slashes. Only text that differs
        // from it is parsed as a termination date.
        if (!txtDataTermino.getText().equals("  /  /    ")) {
            Date dt_termino;
            try {
                dt_termino = Util.parseBrStrToDate(txtDataTermino.getText());
                System.out.println(dtTerminoOriginal);
                if (dtTerminoOriginal != null) {
                    // Stripping the slashes from the original text tells a real date from a blank
                    // mask. Only a real date supplies mes1 and ano1.
                    if (Util.desmascarar("/", dtTerminoOriginal).trim().length() > 0) {
                        mes1 = Util.getMes(Util.extrairDate(dtTerminoOriginal));
                        ano1 = Util.getAno(Util.extrairDate(dtTerminoOriginal));
                        mes = Util.getMes(dt_termino);
                        ano = Util.getAno(dt_termino);
                    } else {
                        mes = Util.getMes(dt_termino);
                        ano = Util.getAno(dt_termino);
                    }
                } else {
                    mes = Util.getMes(dt_termino);
                    ano = Util.getAno(dt_termino);
                }    
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, "Data de término digitada inválida!", "Atenção", JOptionPane.WARNING_MESSAGE);
                return false;
            }                
            // Equal dates pass. Only a termination strictly earlier than the start date is
            // refused.
            if (dt_termino.getTime() < data.getTime()) {
                JOptionPane.showMessageDialog(null, "Data de término menor que a data do adiantamento! ", "Atenção", JOptionPane.WARNING_MESSAGE);
                return false;
            }       
        }
        // The month must match the competência only on insert, so edited records keep their
        // original month, while the year must match in both modes. Example: with competência month
        // 3, a new record dated in month 4 is refused with the name of month 3.
        if (Util.getMes(data) != Global.Competencia.mes && this.isInsercao()) {
            JOptionPane.showMessageDialog(null, "O mês da data deve ser obrigatoriamente " + Util.getNomeMes(Global.Competencia.mes) + "!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (Util.getAno(data) != Global.Competencia.ano) {
            JOptionPane.showMessageDialog(null, "O ano da data deve ser obrigatoriamente " + Global.Competencia.ano + "!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }        
        // The new termination month is checked first, then the original one. Either closed month
        // shows an alert and returns the admin flag, so administrators pass and everyone else is
        // blocked.
        if (Funcao.mesEncerradoContabil(acesso.getConexao(), Global.Orgao.id, ano, mes)) {
            Util.mensagemAlerta("Mês encerrado!");
            return Global.Usuario.adminSistema;
        } else if ((this.dtTerminoOriginal != null) && (Funcao.mesEncerradoContabil(acesso.getConexao(), Global.Orgao.id, ano1, mes1))) {
            Util.mensagemAlerta("Mês encerrado!");
            return Global.Usuario.adminSistema;
        }
        return true;
    }

    public boolean unico() {
        // Returns true when txtProcesso may be used as ID_ADIANTAMENTO, and after the early insert
        // it always does. On insert, and on edit when the text differs from key element 0, it
        // counts CONTABIL_ADIANTAMENTO rows with that number in the current exercise and orgao,
        // passing only on zero. An empty number or an unchanged key passes without a query.
        // Example: processo 42 already stored this exercise gives count 1 and false.
        boolean out = false;
        String val = txtProcesso.getText();
        if (insercaoAjuste) {
            return true;
        }
        boolean verificar;
        if (isInsercao()) {
            verificar = true;
        } else if (!chave_valor[0].equals(val)) {
            verificar = true;
        } else {
            verificar = false;
        }
        if (verificar && val != null && !val.equals("")) {
            int c = acesso.nItens("CONTABIL_ADIANTAMENTO", "ID_ADIANTAMENTO = " + val + " and ID_EXERCICIO = " + Global.exercicio + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id));
            out = (c == 0);
        } else {
            out = true;
        }
        return out;
    }

    @Override
    public boolean salvar() {        
        // Checks run in order and stop at the first failure, each with its own warning: dates,
        // empenho number, unique processo, a valid start date, histórico text, sub-empenho, and
        // finally that no other adiantamento already uses the empenho. The database checks
        // therefore run only after the field checks before them pass.
        boolean out = true;
        if (!isDataValida()) {
            out = false;
        } else if (txtNumero.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário informar o n± do empenho!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (!unico()) {
            JOptionPane.showMessageDialog(this, "Número do adiantamento já existe!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (!Util.isDate(txtDataInicio.getText())) {
            JOptionPane.showMessageDialog(this, "É necessário digitar uma data para o empenho!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtMotivo.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar um histórico!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtSub.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "Selecione um sub-empenho!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (existeEmpenho()) {
            JOptionPane.showMessageDialog(this, "Esse empenho já está cadastrado em outro adiantamento!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }
        return out;
    }

    private void selecionarFicha(String ficha) {
        // Fills the four summary labels from CONTABIL_FICHA_DESPESA for the current exercise and
        // orgao, and does nothing while iniciando. The unit text is masked as ##.##.##*. The ficha
        // label joins the despesa id, a dot, the function, sub-function, program and project
        // codes, a space and the despesa name. A null, empty or unknown ficha resets all four
        // labels, the supplier label included, so a missing ficha after selecionarEmpenho also
        // erases the supplier name just shown.
        if (iniciando) {
            return;
        }
        boolean limpar = ficha == null || ficha.isEmpty();
        if (!limpar) {
            String sql =
                    "SELECT U.ID_UNIDADE|| ' - ' ||U.NOME AS UNIDADE, \n" +
                    "FU.ID_FUNCAO || SF.ID_FUNCAO || PR.ID_PROGRAMA || ' . ' || F.ID_PROJETO, \n" +
                    "R.ID_RECURSO || ' - ' || R.NOME AS RECURSO, \n" +
                    "D.ID_DESPESA, D.NOME, F.VL_ORCADA, F.ID_FICHA\n" +
                    "FROM CONTABIL_FICHA_DESPESA F\n" +
                    "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n" +
                    "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = F.ID_UNIDADE AND U.ID_EXERCICIO = F.ID_EXERCICIO\n" +
                    "INNER JOIN CONTABIL_PROGRAMA PR ON PR.ID_PROGRAMA = F.ID_PROGRAMA AND PR.ID_EXERCICIO = F.ID_EXERCICIO AND PR.ID_REGFUNCAO = F.ID_REGFUNCAO\n" +
                    "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = F.ID_REGFUNCAO \n" +
                    "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SF.ID_PARENTE \n" +
                    "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = F.ID_RECURSO\n" +
                    "WHERE F.ID_FICHA = " + ficha + " AND F.ID_EXERCICIO = " + Global.exercicio +
                    " AND F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            Vector matriz = acesso.getMatrizPura(sql);
            if (!matriz.isEmpty()) {
                Object[] lin = (Object[]) matriz.get(0);
                labUnidade.setText(Util.mascarar("##.##.##*", lin[0].toString()));
                labFicha.setText(lin[3].toString() + '.' + lin[1].toString() + ' ' + lin[4].toString());
                labRecurso.setText(lin[2].toString());
            } else {
                limpar = true;
            }
        }
        if (limpar) {
            labFornecedor.setText("Beneficiário");
            labFicha.setText("Despesa");
            labUnidade.setText("Unidade");
            labRecurso.setText("Recurso");
        }
    }

    

    private void preencherOrigem() {
        // Pairs NUMERARIAS with N and DIARIAS with D. Indexes 0 and 1 are what selecionarEmpenho
        // selects, and N and D are the ID_MOTIVO codes that selecionarOrigem and selecionarMotivo
        // map back to these entries.
        comboMotivo.addItem(new CampoValor("NUMERARIAS", "N"));
        comboMotivo.addItem(new CampoValor("DIARIAS", "D"));
    }
    
    private void preencherParecer() {
        // Parecer choices pair FAVORÁVEL with F and DESFAVORÁVEL with D.
        comboParecer.addItem(new CampoValor("FAVORÁVEL", "F"));
        comboParecer.addItem(new CampoValor("DESFAVORÁVEL", "D"));
    }

    private void preencherRecurso() {
        // Fills the situação combo, not a recurso list, with ATIVO at index 0 and INATIVO at index
        // 1. antesInserir, antesAlterar and txtSituacaoActionPerformed work by these indexes, so
        // the order must stay.
        txtSituacao.addItem(new CampoValor("ATIVO", "A"));
        txtSituacao.addItem(new CampoValor("INATIVO", "I"));
    }
    
    private void preencherBeneficiario() {
        // The three beneficiary types use the same text as label and value. The selected item is
        // passed to the document report as text.
        comboBeneficiario.addItem(new CampoValor("Agente Político", "Agente Político"));
        comboBeneficiario.addItem(new CampoValor("Vereador", "Vereador"));
        comboBeneficiario.addItem(new CampoValor("Servidor", "Servidor"));               
    }

    private void preencherCombos() {
        // selecionarOrigem runs right after preencherOrigem because it selects among those items.
        // The VPD accounts are loaded here so that preencherEmpenho can later select one.
        preencherOrigem();
        selecionarOrigem();
        preencherRecurso();
        preencherConta();
        preencherParecer();
        preencherBeneficiario();
    }

    private void selecionarOrigem() { //Preenche o combo, exceto numa inserção (chave = null)
        if (chave_valor != null) {
            // Reads the stored motive code of the keyed record.
            String sql =
                    "SELECT ID_MOTIVO FROM CONTABIL_ADIANTAMENTO \n"
                    + "WHERE ID_ADIANTAMENTO = " + chave_valor[0] + "\n"
                    + "AND ID_EXERCICIO = " + chave_valor[1] + "\n"
                    + "AND ID_ORGAO = " + chave_valor[2];
            try {
                ResultSet rs = acesso.createStatement().executeQuery(sql);
                if (rs.next()) {
                    // D selects DIARIAS, N selects NUMERARIAS, and any other code clears the
                    // selection. A missing row leaves the combo as it was. A null ID_MOTIVO throws
                    // inside the try, and the exception is only printed.
                    String origem = rs.getString(1);
                    if (origem.equals("D")) {
                        comboMotivo.setSelectedItem("DIARIAS");
                    } else if (origem.equals("N")) {
                        comboMotivo.setSelectedItem("NUMERARIAS");
                    } else {
                        comboMotivo.setSelectedIndex(-1);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void antesInserir() {
        // Reloads the empenho from the number and sub fields so that id_regempenho and the flag
        // are current. If the empenho is not flagged S, the user is asked to confirm and the
        // empenho row is updated to S; declining still continues. Situação is then derived from
        // the dates: a filled termination date sets INATIVO and a blank one sets ATIVO, whatever
        // the user had chosen.
        selecionarEmpenho();
        if (!isAdiantamento.equals("S")) {
            if (Util.confirmado("Este empenho não esta marcado como adiantamento, \no sistema irá marca-lo, por favor informe o responsável na contabilidade.\nConfirma?")) {
                String sql = "update CONTABIL_EMPENHO set ADIANTAMENTO = 'S' where ID_REGEMPENHO = " + id_regempenho;
                acesso.executarSQLDireto(sql);
            }
        }
        if (!txtDataTermino.getText().equals("  /  /    ")) {
            txtSituacao.setSelectedIndex(1);
        } else {
            txtSituacao.setSelectedIndex(0);
        }        
    }
    
    protected void antesAlterar() {
        // Same situação rule as on insert: any termination date makes the record INATIVO, and none
        // makes it ATIVO.
        if (!txtDataTermino.getText().equals("  /  /    ")) {
            txtSituacao.setSelectedIndex(1);
        } else {
            txtSituacao.setSelectedIndex(0);
        }        
    }

    public CampoValor[] camposExtrasInserir() {
        // Values stored with a new record that come from no field: the orgao, the empenho register
        // id (0 if no lookup succeeded), the working competência as COMP_CADASTRO and the
        // exercise.
        CampoValor[] campos = new CampoValor[4];
        campos[0] = new CampoValor(Global.Orgao.id, "ID_ORGAO");
        campos[1] = new CampoValor(id_regempenho + "", "ID_REGEMPENHO");
        campos[2] = new CampoValor(Global.Competencia.getValue() + "", "COMP_CADASTRO");
        campos[3] = new CampoValor(Global.exercicio + "", "ID_EXERCICIO");
        return campos;
    }
        
    public CampoValor[] camposExtrasSalvar() {
        // On every save, COMP_ALTERACAO receives today's competência from Funcao, not the working
        // competência used for COMP_CADASTRO.
        CampoValor[] campos = new CampoValor[1];
        campos[0] = new CampoValor(Funcao.getCompetenciaHoje(acesso) + "", "COMP_ALTERACAO");
        return campos;
    }
        
    @Override
    public void fechar() {
        // The menu is closed before the base close, and the callback runs last, so the opener
        // finds the form already closed.
        menu.fechar();
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }
    
    private void exibirSubempenho(boolean exibir) {
        // Only toggles the sub field's visibility; its text is managed by the callers.
        if (exibir) {
            txtSub.setVisible(true);
        } else {
            txtSub.setVisible(false);        
        }
    }
    
    private boolean isSubEmpenho() {
        // Counts SEO rows for the typed empenho with NUMERO above zero in this exercise and orgao.
        // Any such row means the empenho has sub-empenhos.
        String cond = "ID_EMPENHO = " + txtNumero.getText() + " AND "
                + "ID_EXERCICIO = " + Global.exercicio + " AND "
                + "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND "
                + "TIPO_DESPESA = 'SEO' AND NUMERO > 0";
        int n = acesso.nItens("CONTABIL_EMPENHO", cond);
        return (n != 0);
    }

    private double getVlContaDisponivel(int id_conta) {
        // Returns the first value from Funcao.getVlConta minus the second, for the given account
        // in this orgao and exercise.
        double[] vl = Funcao.getVlConta(acesso, id_conta, Global.Orgao.id, Global.exercicio, false);
        return vl[0] - vl[1];
    }  
    
    private String getUltimaData() {
        // Latest payment date of this orgao and exercise, used as the default start date. The
        // literal 01/01 of the exercise is used only when the query returns no row at all.
        String sql = "SELECT MAX(DATA) FROM CONTABIL_PAGAMENTO\n" +
                "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio;
        Vector matriz = acesso.getMatrizPura(sql);
        return (matriz.size() != 0) ? Util.parseSqlToBrDate(((Object[]) matriz.get(0))[0]) : "01/01/" + Global.exercicio;
    }

    private int getUltimoProcesso() {
        // Next processo number, computed as the highest ID_ADIANTAMENTO of this orgao and exercise
        // plus one; a maximum of 41 proposes 42.
        String sql = "SELECT MAX(ID_ADIANTAMENTO) FROM CONTABIL_ADIANTAMENTO\n" +
                "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio;
        Vector matriz = acesso.getVector(sql);
        return Util.extrairInteiro(((Object[]) matriz.get(0))[0]) + 1;
    }
    
    private boolean selecionarEmpenho() { //Retorna true se o empenho foi encontrado
        // Looks the empenho up by number and sub in this exercise and orgao, accepting EMO and SEO
        // rows. Column positions used below: 0 supplier, 1 ficha, 3 register id, 4 value, 6 date,
        // 7 histórico, 8 adiantamento flag, 10 despesa of the ficha. Both fields are spliced into
        // the SQL unchanged, so they must hold digits.
        String sql =
                "SELECT F.NOME, E.ID_FICHA, NULL, E.ID_REGEMPENHO, E.VALOR, F.BANCO_CONTA, E.DATA, E.HISTORICO, E.ADIANTAMENTO, CD.ID_DESPESA, CD2.ID_DESPESA \n" +
                "FROM CONTABIL_EMPENHO E \n" +
                "INNER JOIN CONTABIL_DESPESA CD ON CD.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                "INNER JOIN CONTABIL_FICHA_DESPESA FD ON E.ID_FICHA = FD.ID_FICHA AND E.ID_ORGAO = FD.ID_ORGAO AND E.ID_EXERCICIO = FD.ID_EXERCICIO \n" +
                "INNER JOIN CONTABIL_DESPESA CD2 ON FD.ID_REGDESPESA = CD2.ID_REGDESPESA \n" +
                "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n" +
                "WHERE E.ID_EMPENHO = " + txtNumero.getText() + " AND E.ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id) + "\n" +
                "AND E.NUMERO = " + txtSub.getText() + " AND (E.TIPO_DESPESA = 'EMO' OR E.TIPO_DESPESA = 'SEO') AND "
                + " E.ID_EXERCICIO = " + Global.exercicio;  
        Vector matriz = acesso.getVector(sql);
        try {
            // No field changes when no row is found; each caller shows its own message.
            if (matriz.isEmpty()) {                
                return false;
            } else {                              
                // Refreshes the sub-empenho state and shows the sub field only when sub-empenhos
                // exist.
                exibirSubempenho(subempenho = isSubEmpenho());                            
                Object[] lin = (Object[]) matriz.get(0);
                id_regempenho = Util.extrairInteiro(lin[3]);
                labFornecedor.setText(lin[0].toString());                  
                fornecedor = lin[0].toString();
                selecionarFicha(lin[1].toString());
                isAdiantamento = Util.extrairStr(lin[8]);
                // The application period is reset to 30 days on every successful lookup.
                txtPeriodoAplicacao.setText("30");
                // Start date and histórico are filled only when empty, so values already typed or
                // loaded are kept. The empenho value, by contrast, always overwrites txtValor.
                if(txtDataInicio.getText().equals("  /  /    ")) {
                    txtDataInicio.setValue(Util.parseSqlToBrDate(lin[6]));
                }
                txtValor.setValue(Util.extrairDouble(lin[4]));
                if (txtMotivo.getText().isEmpty()) {
                    txtMotivo.setText(Util.extrairStr(lin[7]));
                }
                // Looks for payment orders containing this empenho. The first row found gives the
                // account, agency, bank code and order date.
                sql =
                        "SELECT C.NUMERO, C.AGENCIA, B.FEBRABAN, O.DATA FROM CONTABIL_ORDEM_PAGTO O\n" +
                        "INNER JOIN CONTABIL_ORDEM_ITEM I ON I.ID_ORDEM = O.ID_ORDEM AND I.ID_ORGAO = O.ID_ORGAO AND I.ID_EXERCICIO = O.ID_EXERCICIO\n" +
                        "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = O.ID_CONTA AND C.ID_ORGAO = O.ID_ORGAO\n" +
                        "INNER JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO\n" +
                        "WHERE I.ID_REGEMPENHO = " + id_regempenho;       
                EddyDataSource.Query qry_op = acesso.newQuery(sql);
                if (qry_op.next()) {
                    txtConta.setText(qry_op.getString("NUMERO"));
                    txtBanco.setText(qry_op.getString("FEBRABAN"));
                    txtAgencia.setText(qry_op.getString("AGENCIA"));
                    // An empty liberação date takes the order date. An empty final date takes the
                    // order date plus 30 days through somarData, and the same text is copied to
                    // vencimento.
                    if(txtLiberacao.getText().equals("  /  /    ")) {
                        txtLiberacao.setText(Util.parseSqlToBrDate(qry_op.getString("DATA")));            
                    }
                    if(txtDataFinal.getText().equals("  /  /    ")) {
                        String dt_final = somarData(qry_op.getDate("DATA"),30);
                        txtDataFinal.setText(dt_final);
                        txtVencto.setText(dt_final);               
                    }
                }
                //Verifica o tipo de despesa para preencher o tipo de adiantamento
                if (comboMotivo.getSelectedIndex() != 1) {
                    if (comboMotivo.getSelectedItem() != null) {
                        if (Util.extrairStr(lin[10]).equals("33901400")) {
                            comboMotivo.setSelectedIndex(1);
                        } else {
                            comboMotivo.setSelectedIndex(0);
                        }  
                    }
                }
                // On insert, the adiantamento value follows the empenho value after each lookup.
                if (isInsercao()) {
                    txtVlAdiantamento.setText(txtValor.getText());
                }
                return true;
            }
        } catch (Exception e) {
            // Any failure, including one in the payment-order query, surfaces as an unchecked
            // exception carrying the original message.
            throw new RuntimeException("Falha ao buscar empenho. " + e);
        }        
    }
    
    public void setEmpenho(String empenho) {
        // Entry point for callers that open the form with an empenho already chosen. It sets the
        // number and proposes the next processo but does not look the empenho up; that happens
        // when the field loses focus or in antesInserir.
        txtNumero.setText(empenho);
        txtProcesso.setText(Util.extrairStr(getUltimoProcesso()));
    }

    private String somarData(Date dt, int quant) {
        // Adds days through the calendar, so month and year roll over; day 20 of a 30-day month
        // plus 30 days gives day 20 of the next month. The text uses DateFormat's default style in
        // the JVM locale, so it fits the ##/##/#### fields only when that style is day, month and
        // four-digit year.
        GregorianCalendar dt_pagto = new GregorianCalendar();
        dt_pagto.setTime(dt);
        dt_pagto.add(Calendar.DAY_OF_MONTH, quant); //soma quant dias à data informada
        Date d = dt_pagto.getTime();
        DateFormat df = DateFormat.getDateInstance();
        String s = df.format(d);
        System.out.println(" " + s);
        return s;
    }
    
    private void preencherConta() {
        // Loads the VPD choices: level-6 plan accounts of this exercise whose code starts with 3,
        // ordered by code. Each item shows the masked code and name and holds ID_REGPLANO. The
        // combo is disabled, so only preencherEmpenho picks an item.
        txtDevedora.removeAllItems();
        String sql = "SELECT ID_PLANO, NOME, ID_REGPLANO FROM CONTABIL_PLANO_CONTA WHERE ID_EXERCICIO = " + Global.exercicio + " "
                + "and (SUBSTRING(ID_PLANO FROM 1 FOR 1) = '3') \n"
                + "AND NIVEL = 6 ORDER BY ID_PLANO";        
        Vector matriz = acesso.getVector(sql);
        for (int i = 0; i < matriz.size(); i++) {
            Object[] tb = (Object[]) matriz.get(i);
            CampoValor cv = new CampoValor(Util.mascarar(PlanoConta.mascara, tb[0].toString()) + " - " + tb[1], tb[2].toString());
            txtDevedora.addItem(cv);            
        }        
    }
      


    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Every widget is created first because the layout groups below reference them all.
        // setName values such as DATA, ID_MOTIVO, VALOR and ID_ADIANTAMENTO are
        // CONTABIL_ADIANTAMENTO column names that also appear in this class's own queries.
        jPanel2 = new javax.swing.JPanel();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        panelAdiantamento = new javax.swing.JPanel();
        pnlCorpo = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtMotivo = new javax.swing.JTextArea();
        jLabel30 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();
        jLabel32 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        txtDataRetorno = new componente.EddyFormattedTextField();
        jLabel23 = new javax.swing.JLabel();
        txtDataFinal = new componente.EddyFormattedTextField();
        jLabel21 = new javax.swing.JLabel();
        jLabel20 = new javax.swing.JLabel();
        txtDataPrestacao = new componente.EddyFormattedTextField();
        jLabel22 = new javax.swing.JLabel();
        txtDataPartida = new componente.EddyFormattedTextField();
        txtVencto = new componente.EddyFormattedTextField();
        txtLiberacao = new componente.EddyFormattedTextField();
        jLabel19 = new javax.swing.JLabel();
        jLabel17 = new javax.swing.JLabel();
        txtDataTermino = new componente.EddyFormattedTextField();
        txtDataInicio = new componente.EddyFormattedTextField();
        jLabel16 = new javax.swing.JLabel();
        jLabel18 = new javax.swing.JLabel();
        txtSituacao = new javax.swing.JComboBox<>();
        jLabel24 = new javax.swing.JLabel();
        txtOficio = new javax.swing.JTextField();
        jLabel38 = new javax.swing.JLabel();
        labAno = new javax.swing.JLabel();
        txtProcesso = new componente.EddyNumericField();
        txtVlEfetivado = new componente.EddyNumericField();
        jLabel29 = new javax.swing.JLabel();
        jLabel28 = new javax.swing.JLabel();
        txtVlDevolucao = new componente.EddyNumericField();
        txtAjuste = new componente.EddyNumericField();
        jLabel31 = new javax.swing.JLabel();
        jLabel26 = new javax.swing.JLabel();
        txtValor = new componente.EddyNumericField();
        txtCargo = new javax.swing.JTextField();
        jLabel46 = new javax.swing.JLabel();
        txtDestino = new javax.swing.JTextField();
        jLabel45 = new javax.swing.JLabel();
        jLabel44 = new javax.swing.JLabel();
        comboBeneficiario = new javax.swing.JComboBox<>();
        txtBeneficiario = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        txtNumero = new componente.EddyNumericField();
        txtSub = new componente.EddyNumericField();
        jLabel40 = new javax.swing.JLabel();
        txtBanco = new javax.swing.JTextField();
        jLabel39 = new javax.swing.JLabel();
        txtConta = new javax.swing.JTextField();
        jLabel41 = new javax.swing.JLabel();
        txtAgencia = new javax.swing.JTextField();
        comboParecer = new javax.swing.JComboBox<>();
        jLabel43 = new javax.swing.JLabel();
        txtDevedora = new javax.swing.JComboBox<>();
        jLabel42 = new javax.swing.JLabel();
        jLabel27 = new javax.swing.JLabel();
        comboMotivo = new javax.swing.JComboBox<>();
        jLabel47 = new javax.swing.JLabel();
        txtPeriodoAplicacao = new javax.swing.JTextField();
        txtVlAdiantamento = new componente.EddyNumericField();
        jLabel33 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        labFornecedor = new javax.swing.JLabel();
        labRecurso = new javax.swing.JLabel();
        labUnidade = new javax.swing.JLabel();
        labFicha = new javax.swing.JLabel();
        panelComplementares = new javax.swing.JPanel();
        tbEmpenho = new javax.swing.JTable();
        scrlHistorico = new javax.swing.JScrollPane();
        tblAjuste = new javax.swing.JTable();
        lblInserirHist = new componente.EddyLinkLabel();
        lblSalvarHist = new componente.EddyLinkLabel();
        lblCancelarHist = new componente.EddyLinkLabel();
        lblRemoverHist = new componente.EddyLinkLabel();
        panelDevolucao = new javax.swing.JPanel();
        scrlHistorico1 = new javax.swing.JScrollPane();
        tblDevolucao = new javax.swing.JTable();
        lblInserirDev = new componente.EddyLinkLabel();
        lblSalvarDev = new componente.EddyLinkLabel();
        lblCancelarDev = new componente.EddyLinkLabel();
        lblRemoverDev = new componente.EddyLinkLabel();
        panelDocumento = new javax.swing.JPanel();
        scrlDocumento = new javax.swing.JScrollPane();
        tblDocumento = new javax.swing.JTable();
        lblInserirDoc = new componente.EddyLinkLabel();
        lblSalvarDoc = new componente.EddyLinkLabel();
        lblCancelarDoc = new componente.EddyLinkLabel();
        lblRemoverDoc = new componente.EddyLinkLabel();
        labListagem = new componente.EddyLinkLabel();
        lblAlterarDoc = new componente.EddyLinkLabel();
        pnlBaixo = new javax.swing.JPanel();
        btnSalvar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnIncluir = new javax.swing.JButton();
        labAjuda1 = new componente.EddyLinkLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setPreferredSize(new java.awt.Dimension(1200, 786));
        // Focus arriving on the form is passed on to the empenho and processo fields through
        // formFocusGained, which novoRegistro also calls.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        jPanel2.setLayout(new java.awt.BorderLayout());

        jTabbedPane1.setPreferredSize(new java.awt.Dimension(800, 550));

        panelAdiantamento.setBackground(new java.awt.Color(255, 255, 255));

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        pnlCorpo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N

        // The histórico area is named MOTIVO. salvar requires it to be non-empty, and
        // selecionarEmpenho fills it from the empenho's histórico only when it is blank.
        txtMotivo.setColumns(20);
        txtMotivo.setFont(new java.awt.Font("Courier", java.awt.Font.PLAIN, 11)); // NOI18N
        txtMotivo.setLineWrap(true);
        txtMotivo.setRows(5);
        txtMotivo.setFocusAccelerator('\t');
        txtMotivo.setName("MOTIVO"); // NOI18N
        jScrollPane1.setViewportView(txtMotivo);

        jLabel30.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel30.setText("Observação:");

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jTextArea1.setName("OBS"); // NOI18N
        jScrollPane2.setViewportView(jTextArea1);

        jLabel32.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel32.setText("Histórico");

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));
        jPanel3.setPreferredSize(new java.awt.Dimension(1500, 315));

        txtDataRetorno.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtDataRetorno.setMask("##/##/####");
        txtDataRetorno.setName("DT_RETORNO"); // NOI18N

        jLabel23.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel23.setText("Dt. Retorno:");

        txtDataFinal.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtDataFinal.setMask("##/##/####");
        txtDataFinal.setName("DT_FINAL"); // NOI18N

        jLabel21.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel21.setText("Data Final:");

        jLabel20.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel20.setText("Dt. Prestação:");

        txtDataPrestacao.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtDataPrestacao.setMask("##/##/####");
        txtDataPrestacao.setName("DT_PRESTACAO"); // NOI18N

        jLabel22.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel22.setText("Dt. Partida:");

        txtDataPartida.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtDataPartida.setMask("##/##/####");
        txtDataPartida.setName("DT_PARTIDA"); // NOI18N

        txtVencto.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtVencto.setMask("##/##/####");
        txtVencto.setName("DT_VENCIMENTO"); // NOI18N

        txtLiberacao.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtLiberacao.setMask("##/##/####");
        txtLiberacao.setName("DT_LIBERACAO"); // NOI18N

        jLabel19.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel19.setText("Dt. Liberação:");

        jLabel17.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel17.setText("Dt. Vencto:");

        // The termination date decides situação in antesInserir and antesAlterar, and its month
        // takes part in the closed-month checks.
        txtDataTermino.setForeground(new java.awt.Color(153, 0, 0));
        txtDataTermino.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtDataTermino.setMask("##/##/####");
        txtDataTermino.setName("DT_TERMINO"); // NOI18N

        txtDataInicio.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtDataInicio.setMask("##/##/####");
        txtDataInicio.setName("DATA"); // NOI18N

        jLabel16.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel16.setText("Dt. Início:");

        jLabel18.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel18.setText("Dt. Término:");

        txtSituacao.setBackground(new java.awt.Color(254, 254, 254));
        txtSituacao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtSituacao.setName("SITUACAO"); // NOI18N
        // Situação changes pass through txtSituacaoActionPerformed, which warns when INATIVO is
        // chosen without a prestação date.
        txtSituacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtSituacaoActionPerformed(evt);
            }
        });

        jLabel24.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel24.setText("Situação:");

        txtOficio.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtOficio.setName("OFICIO"); // NOI18N
        txtOficio.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtOficioKeyReleased(evt);
            }
        });

        jLabel38.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel38.setText("Ofício Nº:");

        labAno.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        labAno.setText("Processo Nº :");

        txtProcesso.setForeground(new java.awt.Color(204, 0, 0));
        // Integer-only with no decimal format. Its text is spliced into the ajuste and motive
        // queries as ID_ADIANTAMENTO, so it must stay plain digits.
        txtProcesso.setDecimalFormat("");
        txtProcesso.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtProcesso.setIntegerOnly(true);
        txtProcesso.setName("ID_ADIANTAMENTO"); // NOI18N
        txtProcesso.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtProcessoFocusLost(evt);
            }
        });

        // The totals fields are read-only and unfocusable. preencherTblAjuste and
        // preencherVlDevolucaoVlEfetivado fill them.
        txtVlEfetivado.setEditable(false);
        txtVlEfetivado.setFocusable(false);
        txtVlEfetivado.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtVlEfetivado.setName(""); // NOI18N

        jLabel29.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel29.setText("Vl. Efetivado:");

        jLabel28.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel28.setText("Vl. Devolução:");

        txtVlDevolucao.setEditable(false);
        txtVlDevolucao.setFocusable(false);
        txtVlDevolucao.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtVlDevolucao.setName(""); // NOI18N

        txtAjuste.setEditable(false);
        txtAjuste.setFocusable(false);
        txtAjuste.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtAjuste.setName(""); // NOI18N
        txtAjuste.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtAjusteActionPerformed(evt);
            }
        });

        jLabel31.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel31.setText("Valor Ajuste:");

        jLabel26.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel26.setText("Valor Empenho:");

        // Shows the empenho value loaded by selecionarEmpenho and cannot be edited.
        txtValor.setEditable(false);
        txtValor.setFocusable(false);
        txtValor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtValor.setName(""); // NOI18N
        txtValor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtValorActionPerformed(evt);
            }
        });

        txtCargo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtCargo.setName("CARGO"); // NOI18N

        jLabel46.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel46.setText("Cargo:");

        txtDestino.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtDestino.setName("DESTINO"); // NOI18N

        jLabel45.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel45.setText("Destino:");

        jLabel44.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel44.setText("Beneficiário:");

        comboBeneficiario.setBackground(new java.awt.Color(254, 254, 254));
        comboBeneficiario.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        comboBeneficiario.setName("TIPO_BENEFICIARIO"); // NOI18N
        comboBeneficiario.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                comboBeneficiarioFocusLost(evt);
            }
        });

        txtBeneficiario.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtBeneficiario.setName("BENEFICIARIO"); // NOI18N

        jLabel15.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel15.setText("Empenho N°:");

        txtNumero.setDecimalFormat("");
        txtNumero.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtNumero.setIntegerOnly(true);
        // The empenho number has no column name. The record stores the empenho through
        // ID_REGEMPENHO in camposExtrasInserir instead.
        txtNumero.setName(""); // NOI18N
        // Losing focus runs the empenho lookup, and key releases reset the sub field after a
        // sub-empenho prompt.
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

        // Sub-empenho number spliced into the lookups as E.NUMERO; 0 means the plain empenho.
        txtSub.setDecimalFormat("");
        txtSub.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtSub.setIntegerOnly(true);
        txtSub.setName(""); // NOI18N
        txtSub.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtSubFocusLost(evt);
            }
        });

        jLabel40.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel40.setText("Banco Nº:");

        txtBanco.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtBanco.setName("FEBRABAN"); // NOI18N
        txtBanco.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtBancoFocusLost(evt);
            }
        });

        jLabel39.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel39.setText("Conta Nº:");

        txtConta.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtConta.setName("CONTA_NUMERO"); // NOI18N

        jLabel41.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel41.setText("Agência:");

        txtAgencia.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtAgencia.setName("AGENCIA"); // NOI18N

        comboParecer.setBackground(new java.awt.Color(254, 254, 254));
        comboParecer.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        comboParecer.setName("PARECER"); // NOI18N

        jLabel43.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel43.setText("Parecer");

        txtDevedora.setBackground(new java.awt.Color(254, 254, 254));
        txtDevedora.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Disabled, because the VPD account follows the empenho's despesa and is chosen only in
        // preencherEmpenho.
        txtDevedora.setEnabled(false);
        txtDevedora.setName("ID_REGPLANO"); // NOI18N

        jLabel42.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel42.setText("<html>Conta <br>patrimonial (VPD):");

        jLabel27.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel27.setText("Motivo:");

        comboMotivo.setBackground(new java.awt.Color(254, 254, 254));
        comboMotivo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        comboMotivo.setName("ID_MOTIVO"); // NOI18N

        jLabel47.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel47.setText("Período de Aplicação (dias):");

        txtPeriodoAplicacao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtPeriodoAplicacao.setName("PERIODO_APLICACAO"); // NOI18N

        // VALOR of the record, read-only. It is a copy of the empenho value on insert and is later
        // replaced by the EMO and EOA sum in preencherVlDevolucaoVlEfetivado.
        txtVlAdiantamento.setEditable(false);
        txtVlAdiantamento.setFocusable(false);
        txtVlAdiantamento.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtVlAdiantamento.setName("VALOR"); // NOI18N

        jLabel33.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel33.setText("Vl. Adiantamento:");

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel1.setText("Nome:");

        // jPanel3 arranges the data fields in rows of label and field pairs, with the value totals
        // stacked on the right and parecer, period, prestação and VPD account below.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(0, 0, 0)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(labAno)
                            .add(jLabel38)
                            .add(jLabel40)
                            .add(jLabel44)
                            .add(jLabel46)
                            .add(jLabel27))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel3Layout.createSequentialGroup()
                                .add(comboMotivo, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel45, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtDestino))
                            .add(txtCargo)
                            .add(jPanel3Layout.createSequentialGroup()
                                .add(comboBeneficiario, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
                                .add(18, 18, 18)
                                .add(jLabel1)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtBeneficiario))
                            .add(jPanel3Layout.createSequentialGroup()
                                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING, false)
                                    .add(txtProcesso, GroupLayout.DEFAULT_SIZE, 61, Short.MAX_VALUE)
                                    .add(txtOficio, GroupLayout.DEFAULT_SIZE, 61, Short.MAX_VALUE)
                                    .add(txtBanco))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jLabel17)
                                    .add(jLabel24)
                                    .add(jLabel39))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(txtSituacao, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                                    .add(txtVencto, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                                    .add(txtConta, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jLabel18)
                                    .add(jLabel16)
                                    .add(jLabel41))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING, false)
                                    .add(txtDataTermino, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(txtDataInicio, GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE)
                                    .add(txtAgencia))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jPanel3Layout.createSequentialGroup()
                                        .add(jLabel19)
                                        .add(6, 6, 6)
                                        .add(txtLiberacao, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE))
                                    .add(jPanel3Layout.createSequentialGroup()
                                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                                            .add(jLabel15)
                                            .add(jLabel21))
                                        .add(11, 11, 11)
                                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                                            .add(txtDataFinal, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                                            .add(jPanel3Layout.createSequentialGroup()
                                                .add(txtNumero, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(txtSub, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)))))))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                                .add(jLabel29)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtVlEfetivado, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE))
                            .add(GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                                .add(jLabel26)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(txtValor, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE))
                            .add(GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                                .add(jLabel31)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(txtAjuste, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE))
                            .add(GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                                .add(jLabel28)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtVlDevolucao, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE))
                            .add(GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                                .add(jLabel23)
                                .add(18, 18, 18)
                                .add(txtDataRetorno, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE))
                            .add(GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                                .add(jLabel22)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtDataPartida, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE))))
                    .add(GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                        .add(jLabel33)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtVlAdiantamento, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE))
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel3Layout.createSequentialGroup()
                                .add(jLabel43)
                                .add(34, 34, 34))
                            .add(GroupLayout.TRAILING, jLabel42, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel3Layout.createSequentialGroup()
                                .add(comboParecer, GroupLayout.PREFERRED_SIZE, 131, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel47)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtPeriodoAplicacao, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jLabel20)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(txtDataPrestacao, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE))
                            .add(txtDevedora, GroupLayout.PREFERRED_SIZE, 607, GroupLayout.PREFERRED_SIZE))
                        .add(47, 47, 47)))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(labAno)
                            .add(txtProcesso, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel24)
                            .add(txtSituacao, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel16)
                            .add(txtDataInicio, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel19)
                            .add(txtLiberacao, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jLabel38)
                                .add(txtOficio, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                            .add(jPanel3Layout.createSequentialGroup()
                                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                                    .add(jLabel17)
                                    .add(txtVencto, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel18)
                                    .add(txtDataTermino, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel21)
                                    .add(txtDataFinal, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                                    .add(jLabel39)
                                    .add(txtConta, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel41)
                                    .add(txtAgencia, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel15)
                                    .add(txtBanco, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                    .add(txtSub, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                    .add(txtNumero, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel40))))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel44)
                            .add(comboBeneficiario, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                            .add(txtBeneficiario, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel1))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel46)
                            .add(txtCargo, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel27)
                            .add(comboMotivo, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel45)))
                    .add(jPanel3Layout.createParallelGroup(GroupLayout.TRAILING)
                        .add(txtDestino, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .add(jPanel3Layout.createSequentialGroup()
                            .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(txtDataRetorno, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                .add(jLabel23))
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(txtDataPartida, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                .add(jLabel22))
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jLabel26)
                                .add(txtValor, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jLabel31)
                                .add(txtAjuste, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jLabel28)
                                .add(txtVlDevolucao, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(txtVlEfetivado, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                .add(jLabel29)))))
                .add(9, 9, 9)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel43)
                    .add(comboParecer, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel47)
                    .add(txtPeriodoAplicacao, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel20)
                    .add(txtDataPrestacao, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel33)
                    .add(txtVlAdiantamento, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtDevedora, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel42, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel1.setBackground(new java.awt.Color(250, 250, 250));
        jPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

        labFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        labFornecedor.setText("Beneficiário");

        labRecurso.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        labRecurso.setForeground(new java.awt.Color(0, 102, 0));
        labRecurso.setText("Recurso");

        labUnidade.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        labUnidade.setForeground(new java.awt.Color(0, 0, 153));
        labUnidade.setText("Unidade");

        labFicha.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        labFicha.setForeground(new java.awt.Color(204, 0, 51));
        labFicha.setText("Despesa");

        // jPanel1 is the summary box with the supplier, ficha, unit and recurso labels that
        // selecionarEmpenho and selecionarFicha fill.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, labUnidade, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, labFicha, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(labFornecedor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(labRecurso, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(labFornecedor)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labFicha)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labUnidade)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labRecurso, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // pnlCorpo stacks the data panel, histórico, observação and the summary box. It is also
        // the root the base class clears and fills.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, jScrollPane2, GroupLayout.DEFAULT_SIZE, 933, Short.MAX_VALUE)
                            .add(GroupLayout.TRAILING, jScrollPane1)
                            .add(jPanel3, GroupLayout.DEFAULT_SIZE, 933, Short.MAX_VALUE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jLabel30)
                                    .add(jLabel32))
                                .add(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3, GroupLayout.PREFERRED_SIZE, 299, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabel32)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 109, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel30)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 97, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(26, Short.MAX_VALUE))
        );

        GroupLayout panelAdiantamentoLayout = new GroupLayout(panelAdiantamento);
        panelAdiantamento.setLayout(panelAdiantamentoLayout);
        panelAdiantamentoLayout.setHorizontalGroup(
            panelAdiantamentoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, panelAdiantamentoLayout.createSequentialGroup()
                .add(0, 0, 0)
                .add(pnlCorpo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        panelAdiantamentoLayout.setVerticalGroup(
            panelAdiantamentoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelAdiantamentoLayout.createSequentialGroup()
                .add(pnlCorpo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // This is tab index 0, to which the three other tabs send the user back when
        // permitirCadastroTabelas refuses.
        jTabbedPane1.addTab("Dados do Adiantamento", panelAdiantamento);

        // Showing a child tab is what triggers inserting a new main record before its grid can be
        // used.
        panelComplementares.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                panelComplementaresComponentShown(evt);
            }
        });

        tbEmpenho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        tbEmpenho.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);

        scrlHistorico.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N

        tblAjuste.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // The ajuste grid sits in the scroll pane named for histórico, and its four link labels
        // are also named Hist.
        scrlHistorico.setViewportView(tblAjuste);

        lblInserirHist.setBackground(new java.awt.Color(255, 255, 255));
        lblInserirHist.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/incluir_16.png"))); // NOI18N
        lblInserirHist.setToolTipText("Incluir");
        lblInserirHist.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        lblInserirHist.setName(""); // NOI18N
        lblInserirHist.setOpaque(false);
        lblInserirHist.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblInserirHistMouseClicked(evt);
            }
        });

        lblSalvarHist.setBackground(new java.awt.Color(255, 255, 255));
        lblSalvarHist.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/salvar_16.png"))); // NOI18N
        lblSalvarHist.setToolTipText("Salvar");
        lblSalvarHist.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        lblSalvarHist.setName(""); // NOI18N
        lblSalvarHist.setOpaque(false);
        lblSalvarHist.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblSalvarHistMouseClicked(evt);
            }
        });

        lblCancelarHist.setBackground(new java.awt.Color(255, 255, 255));
        lblCancelarHist.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/cancelar_16.png"))); // NOI18N
        lblCancelarHist.setToolTipText("Cancelar");
        lblCancelarHist.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        lblCancelarHist.setName(""); // NOI18N
        lblCancelarHist.setOpaque(false);
        lblCancelarHist.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblCancelarHistMouseClicked(evt);
            }
        });

        lblRemoverHist.setBackground(new java.awt.Color(255, 255, 255));
        lblRemoverHist.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemoverHist.setToolTipText("Remover");
        lblRemoverHist.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        lblRemoverHist.setName(""); // NOI18N
        lblRemoverHist.setOpaque(false);
        lblRemoverHist.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblRemoverHistMouseClicked(evt);
            }
        });

        GroupLayout panelComplementaresLayout = new GroupLayout(panelComplementares);
        panelComplementares.setLayout(panelComplementaresLayout);
        panelComplementaresLayout.setHorizontalGroup(
            panelComplementaresLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelComplementaresLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelComplementaresLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, panelComplementaresLayout.createSequentialGroup()
                        .add(lblInserirHist, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblSalvarHist, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblCancelarHist, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblRemoverHist, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(scrlHistorico, GroupLayout.DEFAULT_SIZE, 939, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(tbEmpenho, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        panelComplementaresLayout.setVerticalGroup(
            panelComplementaresLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelComplementaresLayout.createSequentialGroup()
                .add(panelComplementaresLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(panelComplementaresLayout.createSequentialGroup()
                        .add(0, 669, Short.MAX_VALUE)
                        .add(tbEmpenho, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(10, 10, 10))
                    .add(panelComplementaresLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(scrlHistorico, GroupLayout.DEFAULT_SIZE, 667, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)))
                .add(panelComplementaresLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(lblSalvarHist, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblCancelarHist, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblRemoverHist, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblInserirHist, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jTabbedPane1.addTab("Dados Complementares", panelComplementares);

        panelDevolucao.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                panelDevolucaoComponentShown(evt);
            }
        });

        scrlHistorico1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N

        tblDevolucao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        scrlHistorico1.setViewportView(tblDevolucao);

        lblInserirDev.setBackground(new java.awt.Color(255, 255, 255));
        lblInserirDev.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/incluir_16.png"))); // NOI18N
        lblInserirDev.setToolTipText("Incluir");
        lblInserirDev.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        lblInserirDev.setName(""); // NOI18N
        lblInserirDev.setOpaque(false);
        lblInserirDev.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblInserirDevMouseClicked(evt);
            }
        });

        lblSalvarDev.setBackground(new java.awt.Color(255, 255, 255));
        lblSalvarDev.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/salvar_16.png"))); // NOI18N
        lblSalvarDev.setToolTipText("Salvar");
        lblSalvarDev.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        lblSalvarDev.setName(""); // NOI18N
        lblSalvarDev.setOpaque(false);
        lblSalvarDev.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblSalvarDevMouseClicked(evt);
            }

            public void mouseEntered(java.awt.event.MouseEvent evt) {
                lblSalvarDevMouseEntered(evt);
            }
        });

        lblCancelarDev.setBackground(new java.awt.Color(255, 255, 255));
        lblCancelarDev.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/cancelar_16.png"))); // NOI18N
        lblCancelarDev.setToolTipText("Cancelar");
        lblCancelarDev.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        lblCancelarDev.setName(""); // NOI18N
        lblCancelarDev.setOpaque(false);
        lblCancelarDev.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblCancelarDevMouseClicked(evt);
            }
        });

        lblRemoverDev.setBackground(new java.awt.Color(255, 255, 255));
        lblRemoverDev.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemoverDev.setToolTipText("Remover");
        lblRemoverDev.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        lblRemoverDev.setName(""); // NOI18N
        lblRemoverDev.setOpaque(false);
        lblRemoverDev.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblRemoverDevMouseClicked(evt);
            }
        });

        GroupLayout panelDevolucaoLayout = new GroupLayout(panelDevolucao);
        panelDevolucao.setLayout(panelDevolucaoLayout);
        panelDevolucaoLayout.setHorizontalGroup(
            panelDevolucaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, panelDevolucaoLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelDevolucaoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, scrlHistorico1, GroupLayout.DEFAULT_SIZE, 939, Short.MAX_VALUE)
                    .add(panelDevolucaoLayout.createSequentialGroup()
                        .add(lblInserirDev, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblSalvarDev, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblCancelarDev, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblRemoverDev, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        panelDevolucaoLayout.setVerticalGroup(
            panelDevolucaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, panelDevolucaoLayout.createSequentialGroup()
                .addContainerGap()
                .add(scrlHistorico1, GroupLayout.DEFAULT_SIZE, 667, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelDevolucaoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(lblRemoverDev, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblCancelarDev, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblSalvarDev, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblInserirDev, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jTabbedPane1.addTab("Devolução", panelDevolucao);

        panelDocumento.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                panelDocumentoComponentShown(evt);
            }
        });

        scrlDocumento.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N

        tblDocumento.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        tblDocumento.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                tblDocumentoComponentShown(evt);
            }
        });
        scrlDocumento.setViewportView(tblDocumento);

        lblInserirDoc.setBackground(new java.awt.Color(255, 255, 255));
        lblInserirDoc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/incluir_16.png"))); // NOI18N
        lblInserirDoc.setToolTipText("Incluir");
        lblInserirDoc.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        lblInserirDoc.setName(""); // NOI18N
        lblInserirDoc.setOpaque(false);
        lblInserirDoc.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblInserirDocMouseClicked(evt);
            }
        });

        lblSalvarDoc.setBackground(new java.awt.Color(255, 255, 255));
        lblSalvarDoc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/salvar_16.png"))); // NOI18N
        lblSalvarDoc.setToolTipText("Salvar");
        lblSalvarDoc.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        lblSalvarDoc.setName(""); // NOI18N
        lblSalvarDoc.setOpaque(false);
        lblSalvarDoc.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblSalvarDocMouseClicked(evt);
            }
        });

        lblCancelarDoc.setBackground(new java.awt.Color(255, 255, 255));
        lblCancelarDoc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/cancelar_16.png"))); // NOI18N
        lblCancelarDoc.setToolTipText("Cancelar");
        lblCancelarDoc.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        lblCancelarDoc.setName(""); // NOI18N
        lblCancelarDoc.setOpaque(false);
        lblCancelarDoc.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblCancelarDocMouseClicked(evt);
            }
        });

        lblRemoverDoc.setBackground(new java.awt.Color(255, 255, 255));
        lblRemoverDoc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemoverDoc.setToolTipText("Remover");
        lblRemoverDoc.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        lblRemoverDoc.setName(""); // NOI18N
        lblRemoverDoc.setOpaque(false);
        lblRemoverDoc.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblRemoverDocMouseClicked(evt);
            }
        });

        labListagem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
        labListagem.setText("Imprimir Documentos");
        labListagem.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        labListagem.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labListagemMouseClicked(evt);
            }
        });

        lblAlterarDoc.setBackground(new java.awt.Color(255, 255, 255));
        lblAlterarDoc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/alterar_16.png"))); // NOI18N
        lblAlterarDoc.setFont(new java.awt.Font("Bitstream Vera Sans", java.awt.Font.PLAIN, 11)); // NOI18N
        lblAlterarDoc.setName(""); // NOI18N
        lblAlterarDoc.setOpaque(false);
        lblAlterarDoc.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblAlterarDocMouseClicked(evt);
            }
        });

        GroupLayout panelDocumentoLayout = new GroupLayout(panelDocumento);
        panelDocumento.setLayout(panelDocumentoLayout);
        panelDocumentoLayout.setHorizontalGroup(
            panelDocumentoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, panelDocumentoLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelDocumentoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, panelDocumentoLayout.createSequentialGroup()
                        .add(scrlDocumento, GroupLayout.DEFAULT_SIZE, 869, Short.MAX_VALUE)
                        .add(70, 70, 70))
                    .add(panelDocumentoLayout.createSequentialGroup()
                        .add(labListagem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(lblInserirDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblAlterarDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblSalvarDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblCancelarDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblRemoverDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        panelDocumentoLayout.setVerticalGroup(
            panelDocumentoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, panelDocumentoLayout.createSequentialGroup()
                .addContainerGap()
                .add(scrlDocumento, GroupLayout.DEFAULT_SIZE, 667, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelDocumentoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(panelDocumentoLayout.createParallelGroup(GroupLayout.TRAILING)
                        .add(lblRemoverDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(lblCancelarDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(lblSalvarDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(labListagem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(panelDocumentoLayout.createParallelGroup(GroupLayout.TRAILING)
                        .add(lblInserirDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(lblAlterarDoc, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        jTabbedPane1.addTab("Documentos", panelDocumento);

        // The tabs fill the centre and the button bar sits at the bottom of the same panel.
        jPanel2.add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        btnSalvar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new java.awt.Color(204, 204, 204));
        btnIncluir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new java.awt.Color(255, 255, 255));
        labAjuda1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        labAjuda1.setName(""); // NOI18N
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(633, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                    .addContainerGap(899, Short.MAX_VALUE)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap()))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(8, 8, 8)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvar)
                    .add(btnCancelar)
                    .add(btnIncluir))
                .addContainerGap(20, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                    .add(14, 14, 14)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(29, Short.MAX_VALUE)))
        );

        jPanel2.add(pnlBaixo, java.awt.BorderLayout.SOUTH);

        add(jPanel2, java.awt.BorderLayout.CENTER);
    }

    private void formFocusGained(java.awt.event.FocusEvent evt) {
        txtNumero.requestFocus();
        txtProcesso.requestFocus();        
    }

    private void btnIncluirActionPerformed(java.awt.event.ActionEvent evt) {
        // The supplier limit is checked only for new records. aplicar then runs the base save. On
        // success the form is reset for the next record; on failure an error appears only when the
        // base class recorded a message.
        if (isInsercao() && !verificaNumMaxAdiantamentos()) {
            Util.mensagemInformacao("O número máximo de adiantamentos para o fornecedor do empenho "
                    + txtNumero.getText() + " foi atingido.");
        } else {
            if (aplicar()) {
                novoRegistro();
            } else if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    private void btnSalvarActionPerformed(java.awt.event.ActionEvent evt) {
        // Same flow as Salvar & Novo, except that the reset form is closed right after, which also
        // runs the callback.
        if (isInsercao() && !verificaNumMaxAdiantamentos()) {
            Util.mensagemInformacao("O número máximo de adiantamentos para o fornecedor do empenho "
                    + txtNumero.getText() + " foi atingido.");
        } else {
            if (aplicar()) {
                novoRegistro();
                fechar();
            } else if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }

    private void labAjuda1MouseClicked(java.awt.event.MouseEvent evt) {
        Util.abrirURL("http://help.example/helpwiki/index.php/Contabilidade/Cadastro de Adiantamentos");
    }

    private void lblInserirHistMouseClicked(java.awt.event.MouseEvent evt) {
        // The grid link labels only forward to their grid's ModeloTeclas, so mouse and keyboard
        // actions share one status machine.
        modeloTeclasAjuste.invocarInserir();
    }

    private void lblRemoverHistMouseClicked(java.awt.event.MouseEvent evt) {
        modeloTeclasAjuste.invocarRemover();
    }

    private void lblCancelarHistMouseClicked(java.awt.event.MouseEvent evt) {
        modeloTeclasAjuste.invocarCancelar();
    }

    private void lblSalvarHistMouseClicked(java.awt.event.MouseEvent evt) {
        modeloTeclasAjuste.invocarSalvar();
    }

    private void panelComplementaresComponentShown(java.awt.event.ComponentEvent evt) {
        // A child tab may stay open only when the record already exists or can be inserted now;
        // otherwise the first tab is selected again.
        if (!permitirCadastroTabelas()) {
            jTabbedPane1.setSelectedIndex(0);
        }
    }

    private void lblInserirDevMouseClicked(java.awt.event.MouseEvent evt) {
        modeloTeclasDevolucao.invocarInserir();
    }

    private void lblSalvarDevMouseClicked(java.awt.event.MouseEvent evt) {
        modeloTeclasDevolucao.invocarSalvar();
    }

    private void lblCancelarDevMouseClicked(java.awt.event.MouseEvent evt) {
        modeloTeclasDevolucao.invocarCancelar();
    }

    private void lblRemoverDevMouseClicked(java.awt.event.MouseEvent evt) {
        modeloTeclasDevolucao.invocarRemover();
    }

    private void panelDevolucaoComponentShown(java.awt.event.ComponentEvent evt) {
        if (!permitirCadastroTabelas()) {
            jTabbedPane1.setSelectedIndex(0);
        }
    }

    private void lblInserirDocMouseClicked(java.awt.event.MouseEvent evt) {
        modeloTeclasDocumento.invocarInserir();
    }

    private void lblSalvarDocMouseClicked(java.awt.event.MouseEvent evt) {
        modeloTeclasDocumento.invocarSalvar();
    }

    private void lblCancelarDocMouseClicked(java.awt.event.MouseEvent evt) {
        modeloTeclasDocumento.invocarCancelar();
    }

    private void lblRemoverDocMouseClicked(java.awt.event.MouseEvent evt) {
        modeloTeclasDocumento.invocarRemover();
    }

    private void panelDocumentoComponentShown(java.awt.event.ComponentEvent evt) {
        if (!permitirCadastroTabelas()) {
            jTabbedPane1.setSelectedIndex(0);
        }
    }

    private void labListagemMouseClicked(java.awt.event.MouseEvent evt) {
        // Printing needs a beneficiary, either a chosen type or a typed name, plus an empenho
        // number. It runs only for saved records, because the report takes the processo from the
        // key; on a new record the click does nothing more.
        if (comboBeneficiario.getSelectedIndex() == -1) {
            if (txtBeneficiario.getText().equals("")) {
                Util.mensagemAlerta("Selecione um beneficiário!");
                return;
            }            
        }
        if (txtNumero.getText().equals("")) {
            Util.mensagemAlerta("Informe o número do empenho");
            return;
        }       
        if (!isInsercao()) {
            // The global flag selects the report constructor with the extra true argument. Both
            // variants receive processo, supplier, empenho number and beneficiary type and name.
            if (Global.imprimirAssinaturasAdiantamentos) {
                RptAdiantamentoDocumento rpt = new RptAdiantamentoDocumento(acesso, true,
                        chave_valor[0], fornecedor, txtNumero.getText(), true, Util.extrairStr(comboBeneficiario.getSelectedItem()), txtBeneficiario.getText());
                rpt.exibirRelatorio();
            } else {
                RptAdiantamentoDocumento rpt = new RptAdiantamentoDocumento(acesso, true,
                        chave_valor[0], fornecedor, txtNumero.getText(), Util.extrairStr(comboBeneficiario.getSelectedItem()), txtBeneficiario.getText());
                rpt.exibirRelatorio();
            }
        }
    }

    private void txtProcessoFocusLost(java.awt.event.FocusEvent evt) {
    }

    private void txtSituacaoActionPerformed(java.awt.event.ActionEvent evt) {
        // Choosing INATIVO with an empty prestação date only warns and does not undo the choice.
        // No warning appears while iniciando.
        if (!iniciando) {
            if (txtSituacao.getSelectedIndex() == 1) {
                if (Util.desmascarar(txtDataPrestacao.getMask(), txtDataPrestacao.getText()).trim().length() == 0) {
                    Util.mensagemAlerta("O sistema só salvará como inativo se a data de prestação estiver preenchida!");
                }
            }
        }
    }

    private void txtOficioKeyReleased(java.awt.event.KeyEvent evt) {
        // Keeps the ofício to at most 10 characters by trimming after each key release, so pasting
        // 15 characters leaves the first 10.
        if (txtOficio.getText().length() > 10) {
            txtOficio.setText(txtOficio.getText().substring(0, 10));
        }
    }

    private void txtAjusteActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void txtValorActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void comboBeneficiarioFocusLost(java.awt.event.FocusEvent evt) {
        
    }

    private void txtNumeroFocusLost(java.awt.event.FocusEvent evt) {
        // Acts only when the text is an integer. For an unknown empenho it warns and resets
        // number, sub, labels and histórico, then returns focus. A found empenho without
        // sub-empenhos moves focus to the beneficiary type. One with sub-empenhos shows an empty
        // sub field and focuses it, and txtSubFocusLost repeats the lookup with the sub chosen
        // there.
        boolean limpar = false;
        if (Util.isInteger(txtNumero.getText())) {
            if (!selecionarEmpenho()) {
                JOptionPane.showMessageDialog(this, "Empenho não existe!", "Atenção", JOptionPane.WARNING_MESSAGE);
                limpar = true;
            } else if (!subempenho){
                comboBeneficiario.requestFocus();
            } else {
                exibirSubempenho(true);
                txtSub.setText("");
                txtSub.requestFocus();                
            }
        }
        if (limpar) {
            exibirSubempenho(false);
            txtNumero.setText("");
            txtSub.setText("0");
            selecionarFicha("");
            txtNumero.requestFocus();
            txtMotivo.setText("");
        }
    }

    private void txtNumeroKeyReleased(java.awt.event.KeyEvent evt) {
        // Typing in the number again after a sub-empenho prompt hides the empty sub field and
        // restores 0, so the next lookup uses sub 0.
        if (subempenho && txtSub.getText().length() == 0) {
            exibirSubempenho(false);
            txtSub.setText("0");            
        }
    }

    private void txtSubFocusLost(java.awt.event.FocusEvent evt) {
        // An integer sub triggers a new lookup. A miss clears the field and keeps focus there
        // after the warning. Non-numeric text is ignored.
        if (Util.isInteger(txtSub.getText())) {
            if (!selecionarEmpenho()) {
                txtSub.setText("");
                txtSub.requestFocus();
                JOptionPane.showMessageDialog(this, "Sub-Empenho não existe!", "Atenção", JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    private void lblSalvarDevMouseEntered(java.awt.event.MouseEvent evt) {
    }

    private void tblDocumentoComponentShown(java.awt.event.ComponentEvent evt) {
        
    }

    private void lblAlterarDocMouseClicked(java.awt.event.MouseEvent evt) {
        modeloTeclasDocumento.invocarAlterar();
    }

    private void txtBancoFocusLost(java.awt.event.FocusEvent evt) {
    }

    //========================================================tblAjuste========================================================
    //========================================================tblAjuste========================================================
    //========================================================tblAjuste========================================================
    //========================================================tblAjuste========================================================
    private final EddyFormattedTextField edtDataHist = new EddyFormattedTextField();
    /**
     * One text field backs the editors of columns 0, 2 and 3, each wrapped in its own
     * DefaultCellEditor. Only the column-0 editor receives the lookup listener.
     */
    private JTextField edtAjuste = new JTextField();
    private EddyTableModel.Row linhaAntigaAjuste; //Cópia da linha antes da alteração, restaurada ao cancelar
    /**
     * Routes the ajuste grid's keyboard and label actions. Insert, save, cancel and remove go to
     * the methods below, and alterar throws UnsupportedOperationException.
     */
    private ModeloTeclas modeloTeclasAjuste = new ModeloTeclas() {

        @Override
        public StatusTabela cancelar() {
            return cancelarAjuste();
        }

        @Override
        public StatusTabela inserir() {
            return inserirAjuste();
        }

        @Override
        public StatusTabela remover() { //Aqui o remover e para deletar o vinculo com empenho de ajuste
            return removerAjuste();
        }

        @Override
        public StatusTabela salvar() {
            return salvarAjuste();
        }

        @Override
        public StatusTabela alterar() {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public void setStatusTabela(StatusTabela statusTabela) {
            // Labels change only on a real status change. Editing states enable save and cancel,
            // navigation enables insert and remove, and the superclass then stores the new status.
            if (statusTabela != getStatusTabela()) {
                switch (statusTabela) {
                    case ALTERACAO:
                    case INSERCAO:
                        lblInserirHist.setEnabled(false);
                        lblRemoverHist.setEnabled(false);
                        lblCancelarHist.setEnabled(true);
                        lblSalvarHist.setEnabled(true);
                        break;
                    case NAVEGACAO:
                        lblInserirHist.setEnabled(true);
                        lblRemoverHist.setEnabled(true);
                        lblCancelarHist.setEnabled(false);
                        lblSalvarHist.setEnabled(false);
                        break;
                    default:
                        break;
                }
                super.setStatusTabela(statusTabela);
            }
        }
    };
    private EddyTableModel mlAjuste;
    /**
     * Row currently being inserted in the ajuste grid. inserirAjuste sets it, and save, cancel and
     * the column-0 editor listener read it.
     */
    private EddyTableModel.Row linhaEdicaoAjuste;
    
    private void iniciarTblAjuste() {
        // The status is set first so the four labels start in their navigation state.
        modeloTeclasAjuste.setStatusTabela(StatusTabela.NAVEGACAO);
        edtDataHist.setMask("##/##/####");
        mlAjuste = new EddyTableModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("N° Empenho");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        mlAjuste.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        mlAjuste.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Favorecido");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mlAjuste.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        mlAjuste.addColumn(c);
        tblAjuste.setModel(mlAjuste);
        // One preferred width per column, in column order. The loop indexes this array by column,
        // so it must grow with any new column.
        int[] tamanhoColunas = new int[]{50, 50, 200, 150};
        for (int i = 0; i < tblAjuste.getColumnModel().getColumnCount(); i++) {
            tblAjuste.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblAjuste.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }                      
        edtDataHist.setFont(tblAjuste.getFont());
        edtAjuste.setFont(tblAjuste.getFont());
        tblAjuste.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(edtAjuste));
        tblAjuste.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(edtDataHist));
        tblAjuste.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(edtAjuste));
        tblAjuste.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(edtAjuste));
        // instalar binds the grid to modeloTeclasAjuste, which from then on calls the methods
        // below.
        modeloTeclasAjuste.instalar(tblAjuste);        
    }
    
    private StatusTabela cancelarAjuste() {
        // editCellAt(-1, -1) ends any edit in progress before the row is dropped or restored.
        tblAjuste.editCellAt(-1, -1);
        int posEdicao = mlAjuste.getRowIndex(linhaEdicaoAjuste);
        // Outside ALTERACAO the edited row is new and is simply removed; in ALTERACAO its cells
        // are restored from the saved copy. A grid left empty receives one blank row.
        if (modeloTeclasAjuste.getStatusTabela() != StatusTabela.ALTERACAO) {
            mlAjuste.removeRow(posEdicao);
        } else {
            EddyTableModel.Row row = mlAjuste.getRow(posEdicao);
            for (int i = 0; i < linhaAntigaAjuste.getCellCount(); i++) {
                row.setCellData(i, linhaAntigaAjuste.getCell(i).getData());
            }
            mlAjuste.fireTableDataChanged();
            row.setRowEditable(false);
            row.setRowForeground(null);
            mlAjuste.fireTableRowsUpdated(posEdicao, posEdicao);
        }
        if (mlAjuste.getRowCount() == 0) {
            mlAjuste.addRow();
        }
        return StatusTabela.NAVEGACAO;
    }
    
    private StatusTabela inserirAjuste() {        
        // Appends a row, makes it editable in the insert color, selects it and marks it as the
        // editing row. The returned INSERCAO switches the labels.
        linhaEdicaoAjuste = mlAjuste.addRow();
        int posEdicao = mlAjuste.getRowIndex(linhaEdicaoAjuste);
        mlAjuste.fireTableRowsInserted(posEdicao, posEdicao);
        linhaEdicaoAjuste.setRowEditable(true);
        linhaEdicaoAjuste.setRowForeground(CorTabela.CorInsercao);
        tblAjuste.setRowSelectionInterval(posEdicao, posEdicao);
        tblAjuste.setEditingRow(posEdicao);
        return StatusTabela.INSERCAO;
    }
    
    private StatusTabela salvarAjuste() {                
        // Column 0 must hold an empenho number. Both null and empty keep the grid in INSERCAO.
        if (linhaEdicaoAjuste.getCell(0).getData() == null) {
            Util.mensagemAlerta("Digite um empenho!");
            return StatusTabela.INSERCAO;
        }
        if (linhaEdicaoAjuste.getCell(0).getData().toString().isEmpty()) {
            Util.mensagemAlerta("Digite um empenho!");
            return StatusTabela.INSERCAO;
        }                                 
        String empenho = linhaEdicaoAjuste.getCell(0).getData().toString();                                               
        // Finds the EMO register id for that number in this orgao and exercise. If the query
        // fails, the error is shown and id 0 is used.
        String sql = "SELECT E.ID_REGEMPENHO\n"+
                     "FROM CONTABIL_EMPENHO  E\n"+
                     "WHERE E.ID_EMPENHO = "  + Util.quotarStr(empenho) + "\n"+
                     "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"+
                     "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"+
                     "AND E.TIPO_DESPESA = 'EMO'";        
        int id_regempenhoAjuste = 0;
        try {
            EddyDataSource.Query rs = acesso.newQuery(sql);
            rs.next();
            id_regempenhoAjuste = rs.getInt(1);                                
        } catch (Exception ex) {
            Util.erro("Falha ao inserir empenho de ajuste", ex);
        }        
        try {            
            // Ends any open edit. When no cell is being edited, getCellEditor returns null and the
            // resulting exception is ignored.
            tblAjuste.getCellEditor().stopCellEditing();            
        } catch (Exception ex) {
            
        }        
        linhaEdicaoAjuste.setRowEditable(false);
        linhaEdicaoAjuste.setRowForeground(null);
        int posEdicao = mlAjuste.getRowIndex(linhaEdicaoAjuste);
        mlAjuste.fireTableRowsUpdated(posEdicao, posEdicao);
        // Links the empenho to this adiantamento with txtProcesso as ID_ADIANTAMENTO, then reloads
        // the grid and the totals so txtAjuste shows the new sum.
        sql = "INSERT INTO CONTABIL_ADIANTAMENTO_AJUSTE \n" +
              "(ID_REGEMPENHO, ID_ADIANTAMENTO, ID_ORGAO, ID_EXERCICIO) \n" +
              "VALUES (" + id_regempenhoAjuste + ", " + this.txtProcesso.getText() + ", '" + Global.Orgao.id + "', " + Global.exercicio + ")";
        acesso.executarSQLDireto(sql);
        preencherTblAjuste();
        preencherVlDevolucaoVlEfetivado();
        return StatusTabela.NAVEGACAO;
    }
    
    private StatusTabela removerAjuste() {                
        // Removal needs a selected row and a Sim answer; otherwise the grid keeps its current
        // status.
        if (tblAjuste.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return modeloTeclasAjuste.getStatusTabela();
        }
        String[] opcoes = new String[]{"Sim", "Não"};
        if (JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?", "Confirmação",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, opcoes, opcoes[0]) == JOptionPane.YES_OPTION) {                                                                             
            // The selected row's column 0 is resolved to the EMO register id exactly as on save,
            // with id 0 after a failed lookup.
            String empenho = tblAjuste.getValueAt(tblAjuste.getSelectedRow(), 0).toString();                       
            String sql = "SELECT E.ID_REGEMPENHO\n"+
                         "FROM CONTABIL_EMPENHO  E\n"+
                         "WHERE E.ID_EMPENHO = "  + Util.quotarStr(empenho) + "\n"+
                         "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"+
                         "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"+                         
                         "AND E.TIPO_DESPESA = 'EMO'";                        
            int id_regempenhoAjuste = 0;
            try {
                EddyDataSource.Query rs = acesso.newQuery(sql);
                rs.next();
                id_regempenhoAjuste = rs.getInt(1);                                
            } catch (Exception ex) {
                Util.erro("Falha ao deletar empenho de ajuste", ex);
            }             
            // The delete runs on acesso's connection, which is committed and then closed here. Any
            // failure becomes an unchecked exception before the grid is touched.
            Connection c = acesso.getConexao();
            sql = "DELETE FROM CONTABIL_ADIANTAMENTO_AJUSTE \n" +
                  "WHERE ID_REGEMPENHO = " + id_regempenhoAjuste + "\n" +
                  "AND ID_ADIANTAMENTO = " + this.txtProcesso.getText() + "\n" +
                  "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                  "AND ID_EXERCICIO = " + Global.exercicio;
            try {
                Statement s = c.createStatement();
                s.execute(sql);
                c.commit();
                c.close();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            } 
            // The row is removed locally and the grid is then rebuilt from the database.
            tblAjuste.editCellAt(-1, -1);
            mlAjuste.removeRow(tblAjuste.getSelectedRow());
            preencherTblAjuste();
            return StatusTabela.NAVEGACAO;
        }
        return modeloTeclasAjuste.getStatusTabela();        
    }

    private void selecionarMotivo() {
        if (chave_valor != null) {
            System.out.println("Test");
        }
        // Reads ID_MOTIVO of the record whose number is in txtProcesso, joined to its empenho and
        // supplier. N selects NUMERARIAS and D selects DIARIAS; any other code, or no row, leaves
        // the combo unchanged.
        String sql = "SELECT A.ID_MOTIVO\n"+
                     "FROM CONTABIL_ADIANTAMENTO A \n"+
                     "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+
                     "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"+
                     "WHERE A.ID_ADIANTAMENTO = " + this.txtProcesso.getText() + "\n"+
                     "AND A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"+
                     "AND A.ID_EXERCICIO = " + Global.exercicio;                  
        EddyDataSource.Query rs = acesso.newQuery(sql);
        if (rs.next()) {
            if (rs.getString("ID_MOTIVO").equals("N")) {
                comboMotivo.setSelectedItem("NUMERARIAS");
            } else if (rs.getString("ID_MOTIVO").equals("D")){
                comboMotivo.setSelectedItem("DIARIAS");
            }
            
        }
    }

    private void preencherTblAjuste() {
        // Rebuilds the grid and the sum from the links stored for the processo in txtProcesso.
        // Dates and values become Brazilian text for display, while the sum adds the raw numbers:
        // links of 100.00 and 50.50 give 150.50, written through parseSqlToBrFloat. On a query
        // error the message is shown and the sum gathered so far is still written.
        vlAjuste = 0;
        mlAjuste.clearRows();
        try {
            String sql = "SELECT E.ID_EMPENHO, E.DATA, F.NOME, E.VALOR\n"+
                         "FROM CONTABIL_ADIANTAMENTO_AJUSTE AA \n"+
                         "INNER JOIN CONTABIL_ADIANTAMENTO A ON A.ID_ADIANTAMENTO = AA.ID_ADIANTAMENTO AND A.ID_EXERCICIO = AA.ID_EXERCICIO AND A.ID_ORGAO = AA.ID_ORGAO\n"+
                         "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = AA.ID_REGEMPENHO\n"+
                         "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"+
                         "WHERE A.ID_ADIANTAMENTO = " + this.txtProcesso.getText() + "\n"+
                         "AND A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"+                         
                         "AND A.ID_EXERCICIO = " + Global.exercicio;            
            EddyDataSource.Query rs = acesso.newQuery(sql);
            while (rs.next()) {
                EddyTableModel.Row r = mlAjuste.addRow(false);
                r.setCellData(1, Util.parseSqlToBrDate(rs.getString(2)));
                r.setCellData(0, rs.getString(1));
                r.setCellData(2, rs.getString(3));
                r.setCellData(3, Util.parseSqlToBrFloat(rs.getString(4)));
                vlAjuste += rs.getDouble(4);
            }            
            mlAjuste.fireTableDataChanged();
        } catch (Exception ex) {
            Util.erro("Falha ao preencher empenho de ajuste.", ex);
        }
        txtAjuste.setText(Util.parseSqlToBrFloat(vlAjuste));
    }

    private void instalarListenersEditores() {
        // Only column 0's editor is hooked, so the lookup runs when the empenho number cell stops
        // editing.
        DefaultCellEditor editorEmpenho = (DefaultCellEditor) tblAjuste.getColumnModel().getColumn(0).getCellEditor();
        editorEmpenho.addCellEditorListener(new CellEditorListener() {

            @Override
            public void editingStopped(ChangeEvent e) {
                try {                    
                    // The number is read from the selected row, but the results go to
                    // linhaEdicaoAjuste; during an insert these are the same row. A blank number
                    // does nothing.
                    String empenho = tblAjuste.getValueAt(tblAjuste.getSelectedRow(), 0).toString();
                    if (empenho.trim().isEmpty()) {
                        return;
                    }
                    // A number already linked to this processo is refused, and the other three
                    // cells of the edited row are cleared.
                    String sql = "SELECT *\n"+
                                 "FROM CONTABIL_ADIANTAMENTO_AJUSTE AA\n"+
                                 "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = AA.ID_REGEMPENHO\n"+
                                 "WHERE E.ID_EMPENHO = " + Util.quotarStr(empenho) + "\n" +
                                 "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                                 "AND E.ID_EXERCICIO = " + Global.exercicio + "\n" +
                                 "AND E.TIPO_DESPESA = 'EMO'\n" +
                                 "AND AA.ID_ADIANTAMENTO = " + txtProcesso.getText();                                
                    EddyDataSource.Query rs = acesso.newQuery(sql);
                    if (rs.next()) {
                        Util.mensagemAlerta("Esse empenho já foi inserido!");                        
                        linhaEdicaoAjuste.setCellData(1, "");
                        linhaEdicaoAjuste.setCellData(2, "");
                        linhaEdicaoAjuste.setCellData(3, "");
                        return;
                    }
                    // Otherwise the EMO empenho fills the date, supplier and value cells. An
                    // unknown number clears them and alerts. Either way the whole table is
                    // repainted.
                    sql = "SELECT E.ID_EMPENHO, E.DATA, F.NOME, E.VALOR\n"+
                          "FROM CONTABIL_EMPENHO  E \n"+
                          "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"+
                          "WHERE E.ID_EMPENHO = "  + Util.quotarStr(empenho) + "\n"+
                          "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"+
                          "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"+
                          "AND E.TIPO_DESPESA = 'EMO'";                          
                    rs = acesso.newQuery(sql);
                    if (rs.next()) {
                        linhaEdicaoAjuste.setCellData(1, Util.parseSqlToBrDate(rs.getString(2)));                      
                        linhaEdicaoAjuste.setCellData(2, rs.getString(3));                      
                        linhaEdicaoAjuste.setCellData(3, Util.parseSqlToBrFloat(rs.getString(4)));                      
                    } else {
                        linhaEdicaoAjuste.setCellData(1, "");
                        linhaEdicaoAjuste.setCellData(2, ""); 
                        linhaEdicaoAjuste.setCellData(3, ""); 
                        Util.mensagemAlerta("Empenho não encontrado");
                    }                    
                    mlAjuste.fireTableDataChanged();                              
                } catch (Exception ex) {
                    Util.erro("Erro ao buscar empenho de ajuste", ex);
                }
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        });
    }        
    
    private boolean permitirCadastroTabelas() {
        // Gate for the child tabs, and existing records always pass. A new record must pass
        // salvar; the base insert SQL then runs, the key is set with quoted processo and orgao in
        // both the base class and chave_valor, processo is locked and insercaoAjuste records the
        // early insert. A failed validation returns false and the caller shows the first tab.
        if (isInsercao()) {
            if (salvar()) {
                String sql = this.getSqlInsercao();
                acesso.executarSQL(sql);
                String id_contrato = txtProcesso.getText();                                
                setChaveValor(new String[]{Util.quotarStr(id_contrato), Global.exercicio + "", Util.quotarStr(Global.Orgao.id)});
                chave_valor = new String[]{Util.quotarStr(id_contrato), Global.exercicio + "", Util.quotarStr(Global.Orgao.id)};
                txtProcesso.setEditable(false);
                txtProcesso.setFocusable(false);
                insercaoAjuste = true;     
                return true;
            }
            return false;
        }
        return true;
    }

    private boolean existeEmpenho() {
        // Only on insert: true when another adiantamento of this orgao and exercise already points
        // at the same register id and that empenho is EMO. Edits never report a duplicate, and a
        // failed query is reported and treated as no duplicate.
        if (isInsercao()) {
            String sql = "SELECT *\n"+
                         "FROM CONTABIL_ADIANTAMENTO A \n"+
                         "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+
                         "WHERE A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"+
                         "AND A.ID_EXERCICIO = " +Global.exercicio + "\n"+
                         "AND A.ID_REGEMPENHO = " + this.id_regempenho + "\n"+
                         "AND E.TIPO_DESPESA = 'EMO' ";
            try {
                EddyDataSource.Query rs = acesso.newQuery(sql);
                if (!rs.next()) {
                    return false;
                }                    
            } catch (Exception ex) {
                Util.erro("Falha ao verificar empenho", ex);
                return false;
            }
            return true;
        }
        return false;
    }

    //========================================================tblDevolucao========================================================
    //========================================================tblDevolucao========================================================
    //========================================================tblDevolucao========================================================
    //========================================================tblDevolucao========================================================
    private final EddyFormattedTextField edtDataDevolucao = new EddyFormattedTextField();
    /**
     * Text editor for the observação column. The value column uses edtVlDevolucao, formatted as
     * #,##0.00.
     */
    private JTextField edtDevolucao = new JTextField();
    private EddyNumericField edtVlDevolucao = new EddyNumericField();    
    private EddyTableModel.Row linhaAntigaDevolucao; //Cópia da linha antes da alteração, restaurada ao cancelar
    /**
     * Same routing as the ajuste grid. Insert, save, cancel and remove go to the devolução
     * methods, alterar throws, and the label states change only on a real status change.
     */
    private ModeloTeclas modeloTeclasDevolucao = new ModeloTeclas() {

        @Override
        public StatusTabela cancelar() {
            return cancelarDevolucao();
        }

        @Override
        public StatusTabela inserir() {
            return inserirDevolucao();
        }

        @Override
        public StatusTabela remover() {
            return removerDevolucao();
        }

        @Override
        public StatusTabela salvar() {
            return salvarDevolucao();
        }

        @Override
        public StatusTabela alterar() {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public void setStatusTabela(StatusTabela statusTabela) {
            if (statusTabela != getStatusTabela()) {
                switch (statusTabela) {
                    case ALTERACAO:
                    case INSERCAO:
                        lblInserirDev.setEnabled(false);
                        lblRemoverDev.setEnabled(false);
                        lblCancelarDev.setEnabled(true);
                        lblSalvarDev.setEnabled(true);
                        break;
                    case NAVEGACAO:
                        lblInserirDev.setEnabled(true);
                        lblRemoverDev.setEnabled(true);
                        lblCancelarDev.setEnabled(false);
                        lblSalvarDev.setEnabled(false);
                        break;
                    default:
                        break;
                }
                super.setStatusTabela(statusTabela);
            }
        }
    };
    private EddyTableModel mlDevolucao;
    /**
     * Row being inserted in the devolução grid, read by save and cancel.
     */
    private EddyTableModel.Row linhaEdicaoDevolucao;
    
    private void iniciarTblDevolucao() {
        modeloTeclasDevolucao.setStatusTabela(StatusTabela.NAVEGACAO);
        edtDataDevolucao.setMask("##/##/####");
        edtDataDevolucao.setFont(tblDevolucao.getFont());
        edtDevolucao.setFont(tblDevolucao.getFont());
        edtVlDevolucao.setIntegerOnly(false);
        edtVlDevolucao.setFont(tblDevolucao.getFont());
        edtVlDevolucao.setFormat(new DecimalFormat("#,##0.00"));        
        mlDevolucao = new EddyTableModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Id.");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        mlDevolucao.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        mlDevolucao.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Observação");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mlDevolucao.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        mlDevolucao.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Número da Conta Bancária");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        mlDevolucao.addColumn(c);
        // Columns 0 and 4 get no custom editor. The id is filled from the generator on save, and
        // the account column uses the table's default editor.
        tblDevolucao.setModel(mlDevolucao);
        int[] tamanhoColunas = new int[]{50, 50, 200, 150, 50};
        for (int i = 0; i < tblDevolucao.getColumnModel().getColumnCount(); i++) {
            tblDevolucao.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblDevolucao.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }                
        tblDevolucao.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(edtDataDevolucao));
        tblDevolucao.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(edtDevolucao));
        tblDevolucao.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(edtVlDevolucao));
        modeloTeclasDevolucao.instalar(tblDevolucao);        
    }
    
    private StatusTabela cancelarDevolucao() {
        // Same cancel pattern as the ajuste grid: new rows are dropped, altered rows are restored
        // from linhaAntigaDevolucao, and an empty grid receives one blank row.
        tblDevolucao.editCellAt(-1, -1);
        int posEdicao = mlDevolucao.getRowIndex(linhaEdicaoDevolucao);
        if (modeloTeclasDevolucao.getStatusTabela() != StatusTabela.ALTERACAO) {
            mlDevolucao.removeRow(posEdicao);
        } else {
            EddyTableModel.Row row = mlDevolucao.getRow(posEdicao);
            for (int i = 0; i < linhaAntigaDevolucao.getCellCount(); i++) {
                row.setCellData(i, linhaAntigaDevolucao.getCell(i).getData());
            }
            mlDevolucao.fireTableDataChanged();
            row.setRowEditable(false);
            row.setRowForeground(null);
            mlDevolucao.fireTableRowsUpdated(posEdicao, posEdicao);
        }
        if (mlDevolucao.getRowCount() == 0) {
            mlDevolucao.addRow();
        }
        return StatusTabela.NAVEGACAO;
    }
    
    private StatusTabela inserirDevolucao() {               
        linhaEdicaoDevolucao = mlDevolucao.addRow();
        int posEdicao = mlDevolucao.getRowIndex(linhaEdicaoDevolucao);
        mlDevolucao.fireTableRowsInserted(posEdicao, posEdicao);
        linhaEdicaoDevolucao.setRowEditable(true);
        // The id cell stays read-only because salvarDevolucao fills it from the generator.
        linhaEdicaoDevolucao.getCell(0).setEditable(false);
        linhaEdicaoDevolucao.setRowForeground(CorTabela.CorInsercao);
        tblDevolucao.setRowSelectionInterval(posEdicao, posEdicao);
        tblDevolucao.setEditingRow(posEdicao);        
        return StatusTabela.INSERCAO;
    }
    
    private StatusTabela salvarDevolucao() {
        try {
            // Stopping the edit first pushes the value being typed into the row before the checks
            // read it. When nothing is being edited, the exception is printed and ignored.
            tblDevolucao.getCellEditor().stopCellEditing();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Checks run in order: a valid date, then observação, value and bank account present. Each
        // failure keeps INSERCAO so the row stays editable.
        if (!Util.isDate(Util.extrairStr(linhaEdicaoDevolucao.getCell(1).getData().toString()))) {
            Util.mensagemAlerta("Digite uma data válida!");
            return StatusTabela.INSERCAO;
        }
        if (linhaEdicaoDevolucao.getCell(2).getData() == null) {
            Util.mensagemAlerta("Digite uma observação!");
            return StatusTabela.INSERCAO;
        }
        if (linhaEdicaoDevolucao.getCell(3).getData() == null) {
            Util.mensagemAlerta("Digite um valor!");
            return StatusTabela.INSERCAO;
        }
        if (linhaEdicaoDevolucao.getCell(2).getData().toString().isEmpty()) {
            Util.mensagemAlerta("Digite uma observação!");
            return StatusTabela.INSERCAO;
        }
        if (linhaEdicaoDevolucao.getCell(3).getData().toString().isEmpty()) {
            Util.mensagemAlerta("Digite um valor!");
            return StatusTabela.INSERCAO;
        }
        if (linhaEdicaoDevolucao.getCell(4).getData() == null || linhaEdicaoDevolucao.getCell(4).getData().toString().isEmpty()) {
            Util.mensagemAlerta("Conta Bancária não pode ser vazia!");
            return StatusTabela.INSERCAO;
        }
        if (linhaEdicaoDevolucao.getCell(4).getData().toString() == null) {
            Util.mensagemAlerta("Conta Bancária não pode ser vazia!");
            return StatusTabela.INSERCAO;
        }
        int id_adiantamento_dev;
        try {                        
            String data = Util.parseSqlDate(Util.parseBrStrToDate(linhaEdicaoDevolucao.getCell(1).getData().toString()));
            String observacao = linhaEdicaoDevolucao.getCell(2).getData().toString();
            double valor = Util.parseBrStrToDouble(linhaEdicaoDevolucao.getCell(3).getData().toString());
            String conta = linhaEdicaoDevolucao.getCell(4).getData().toString();
            boolean valido = false;
            // The account must be numeric and at most 9 characters long.
            valido = Util.isNumeric(conta);
            if(valido == false) {
                Util.mensagemErro("Digite apenas números no campo de conta bancária");
                return StatusTabela.INSERCAO;
            }
            else if(conta.length() > 9){
                Util.mensagemErro("O campo conta não pode ultrapassar 8 dígitos");
                return StatusTabela.INSERCAO;
            }
                int i = 1;
                // The account passes through an integer, which drops leading zeros, and then gets
                // a hyphen before its last digit: 0012345 becomes 12345 and then 1234-5.
                int numero_conta = Util.extrairInteiro(conta);
                conta = Util.extrairStr(numero_conta);
                // Insere um hífen antes do último dígito (dígito verificador)
                StringBuilder contaFormatada = new StringBuilder();
                for (i = 0; i < conta.length(); i++) {
                    if(i == conta.length() -1){
                        System.out.println(conta.substring(i-1, i));
                        System.out.println(contaFormatada.toString());
                        contaFormatada.append("-"+conta.substring(i, i+1));
                    }else {
                        contaFormatada.append(conta.substring(i, i+1));
                        System.out.println(contaFormatada.toString()+ "\nI = " + i);           
                    }
                }
                System.out.println(conta.substring(i));
                conta= contaFormatada.toString();
                System.out.println(conta);
                
                // A new id comes from the GEN_CONTABIL_ADIANTAMENTO_DEV generator. The insert uses
                // key element 0 as ID_ADIANTAMENTO and the formatted account. Any exception alerts
                // and keeps INSERCAO without touching the row.
                id_adiantamento_dev = acesso.generatorFirebird(acesso.getConexao(), "GEN_CONTABIL_ADIANTAMENTO_DEV");
                String sql = "INSERT INTO CONTABIL_ADIANTAMENTO_DEVOLUCAO \n"
                    + "(ID_ADIANTAMENTO_DEV, DATA, OBSERVACAO, VALOR, ID_ADIANTAMENTO, ID_ORGAO, ID_EXERCICIO, CONTA) \n"
                    + "VALUES (" + id_adiantamento_dev + ", " + data + ", " + Util.quotarStr(observacao) + ", "
                    + valor + ", " + chave_valor[0] + ",'" + Global.Orgao.id + "', " + Global.exercicio + ", " + Util.quotarStr(conta) + ")";
                acesso.executarSQLDireto(sql);
                System.out.println(sql);
        } catch (Exception ex) {            
            Util.mensagemAlerta("Falha ao salvar devolucao. " + ex);
            ex.printStackTrace();
            ex.getMessage();
            return StatusTabela.INSERCAO;
        }
        // After the insert the row shows its id and leaves edit mode, and the totals are
        // refreshed. The user may then print the receipt, after which the grid is reloaded from
        // the database.
        linhaEdicaoDevolucao.setCellData(0, String.valueOf(id_adiantamento_dev));
        linhaEdicaoDevolucao.setRowEditable(false);
        linhaEdicaoDevolucao.setRowForeground(null);
        int posEdicao = mlDevolucao.getRowIndex(linhaEdicaoDevolucao);
        mlDevolucao.fireTableRowsUpdated(posEdicao, posEdicao);
        preencherVlDevolucaoVlEfetivado();
        
        if(Util.confirmado("Deseja imprimir o comprovante de devolução")) {
            new DlgEmissaoDevolucao(acesso, id_adiantamento_dev, 1);
        }
        
        preencherTblDevolucao();
        return StatusTabela.NAVEGACAO;
    }
    
    private StatusTabela removerDevolucao() {
        // Delete requires a selected row and a Sim answer. The id in column 0 identifies the row,
        // and the connection is committed and closed as in the ajuste grid.
        if (tblDevolucao.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return modeloTeclasDevolucao.getStatusTabela();
        }
        String[] opcoes = new String[]{"Sim", "Não"};
        if (JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?", "Confirmação",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, opcoes, opcoes[0]) == JOptionPane.YES_OPTION) {                                         
            Connection c = acesso.getConexao();
            String id_adiantamento_dev = tblDevolucao.getValueAt(tblDevolucao.getSelectedRow(), 0).toString();
            String sql = "DELETE FROM CONTABIL_ADIANTAMENTO_DEVOLUCAO \n" +
                         "WHERE ID_ADIANTAMENTO_DEV = " + id_adiantamento_dev;
            try {
                Statement s = c.createStatement();
                s.execute(sql);
                c.commit();
                c.close();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            } 
            tblDevolucao.editCellAt(-1, -1);
            mlDevolucao.removeRow(tblDevolucao.getSelectedRow());
            preencherTblDevolucao();
            return StatusTabela.NAVEGACAO;
        }
        return modeloTeclasDevolucao.getStatusTabela(); 
    }

    private void preencherTblDevolucao() {         
        // Rebuilds the grid from the devoluções stored under key element 0 in this orgao and
        // exercise, converting dates and values to Brazilian text, then refreshes the totals
        // fields.
        mlDevolucao.clearRows();
        try {
            String sql = "SELECT D.ID_ADIANTAMENTO_DEV, D.DATA, D.OBSERVACAO, D.VALOR, d.conta \n"+
                         "FROM CONTABIL_ADIANTAMENTO_DEVOLUCAO D\n"+
                         "WHERE D.ID_ADIANTAMENTO = " + chave_valor[0] + "\n"+
                         "AND D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"+
                         "AND D.ID_EXERCICIO =" + Global.exercicio;            
            EddyDataSource.Query rs = acesso.newQuery(sql);
            while (rs.next()) {
                EddyTableModel.Row r = mlDevolucao.addRow(false);
                r.setCellData(1, Util.parseSqlToBrDate(rs.getString(2)));
                r.setCellData(0, rs.getString(1));
                r.setCellData(2, rs.getString(3));
                r.setCellData(3, Util.parseSqlToBrFloat(rs.getString(4)));
                r.setCellData(4, rs.getString(5));
            }            
            mlDevolucao.fireTableDataChanged();            
        } catch (Exception ex) {
            Util.erro("Falha ao preencher devolucao.", ex);
        }        
        preencherVlDevolucaoVlEfetivado();
    }

    private int getIdRegempenho() {
        // Register id of the empenho linked to this record, found through the key triple. It is 0
        // when no row matches or the query fails.
        int id_reg = 0;
        String sql= "SELECT E.ID_REGEMPENHO FROM CONTABIL_ADIANTAMENTO A\n"+
                    "INNER JOIN CONTABIL_EMPENHO E ON A.ID_REGEMPENHO = E.ID_REGEMPENHO\n"+
                    "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"+
                    "WHERE A.ID_ORGAO = " + chave_valor[2] + "\n" +
                    "AND A.ID_ADIANTAMENTO = " + chave_valor[0] + "\n" +
                    "AND A.ID_EXERCICIO = " + chave_valor[1];
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                id_reg = rs.getInt(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return id_reg;
    }

    private void preencherVlDevolucaoVlEfetivado() {
        // VL_DEVOLUCAO is read from the record itself rather than summed from the grid here; a
        // null becomes 0.
        String sql ="select VL_DEVOLUCAO from CONTABIL_ADIANTAMENTO where ID_ADIANTAMENTO = " + chave_valor[0] + " and ID_EXERCICIO = " + chave_valor[1] + " and ID_ORGAO = " + chave_valor[2];                
        Double vlDevolucao = acesso.getPrimeiroValorDbl(acesso.getConexao(), sql);
        if (vlDevolucao == null) {
            vlDevolucao = 0.0;
        }
        txtVlDevolucao.setValue(vlDevolucao);
        try {
            String sql_vl_adiantamento = "\n" +
                                         "SELECT (A.VALOR - COALESCE(A.VL_DEVOLUCAO, 0.0))\n"+
                                         "AS VALOR_ADIANTAMENTO FROM CONTABIL_ADIANTAMENTO A\n"+
                                         "INNER JOIN CONTABIL_EMPENHO E ON A.ID_REGEMPENHO = E.ID_REGEMPENHO\n"+
                                         "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"+
                                         "WHERE A.ID_ORGAO = " + chave_valor[2] + "\n" +
                                         "AND A.ID_ADIANTAMENTO = " + chave_valor[0] + "\n" +
                                         "AND A.ID_EXERCICIO = " + chave_valor[1];
            // The adiantamento value shown is the sum of all EMO and EOA rows with the empenho
            // number in txtNumero in this exercise and orgao, so rows of 1000.00 and 200.00 show
            // 1200.00. This replaces the copy set at insert time.
            sql_vl_adiantamento = "select sum(e.valor) as VALOR_ADIANTAMENTO from contabil_empenho e \n" + 
                    "where e.id_exercicio = " + chave_valor[1] + "\n" +
                    "and e.id_orgao = " + chave_valor[2] + "\n" +
                    "and e.id_empenho = " + this.txtNumero.getText() + "\n" +
                    "and e.tipo_despesa in ('EMO', 'EOA')";
            ResultSet rs = acesso.createStatement().executeQuery(sql_vl_adiantamento);
            Double valor = 0.0;
            if (rs.next()) {                
                valor = rs.getDouble("VALOR_ADIANTAMENTO");
                this.txtVlAdiantamento.setValue(Util.extrairDouble(valor));
            } else {
                this.txtVlAdiantamento.setValue(0.0);
            }                
            valor = 0.0;
            // Efetivado is the sum of payments for the record's register id. SUM over no payments
            // yields NULL, which getDouble reads as 0.
            String sql_vl_efetivado = "SELECT SUM(P.VALOR) AS VALOR FROM CONTABIL_PAGAMENTO P WHERE P.ID_REGEMPENHO = "
                    + this.getIdRegempenho();
            rs = acesso.createStatement().executeQuery(sql_vl_efetivado); 
            if (rs.next()) {
                valor = rs.getDouble("VALOR");
                this.txtVlEfetivado.setValue(Util.extrairDouble(valor));
            } else {
                this.txtVlEfetivado.setValue(valor);
            }            
        } catch (Exception ex) {
            Util.erro("Falha ao preencher valor efetivado. Erro: ", ex);
        }
    }
    
    //========================================================tblDocumento========================================================
    //========================================================tblDocumento========================================================
    //========================================================tblDocumento========================================================
    //========================================================tblDocumento========================================================
    private final EddyFormattedTextField edtDataDocumento = new EddyFormattedTextField();
    /**
     * Separate text editors for document, CPF/CNPJ and razão social, plus a numeric value editor
     * formatted as #,##0.00.
     */
    private JTextField edtDocumento = new JTextField();
    private JTextField edtCpfCNPJ = new JTextField();
    private JTextField edtRSocial = new JTextField();
    private EddyNumericField edtVlDocumento = new EddyNumericField();   
    private EddyTableModel.Row linhaAntigaDocumento; //Cópia da linha antes da alteração, restaurada ao cancelar
    /**
     * The document grid also supports alterar. In INSERCAO and ALTERACAO the alter label is
     * enabled along with save and cancel, while NAVEGACAO changes only the other four labels.
     */
    private ModeloTeclas modeloTeclasDocumento = new ModeloTeclas() {

        @Override
        public StatusTabela cancelar() {
            return cancelarDocumento();
        }

        @Override
        public StatusTabela inserir() {
            return inserirDocumento();
        }

        @Override
        public StatusTabela remover() {
            return removerDocumento();
        }

        @Override
        public StatusTabela salvar() {
            return salvarDocumento();
        }

        @Override
        public StatusTabela alterar() {
            return alterarDocumento();
        }

        @Override
        public void setStatusTabela(StatusTabela statusTabela) {
            if (statusTabela != getStatusTabela()) {
                switch (statusTabela) {
                    case ALTERACAO:
                    case INSERCAO:
                        lblInserirDoc.setEnabled(false);
                        lblRemoverDoc.setEnabled(false);
                        lblCancelarDoc.setEnabled(true);
                        lblSalvarDoc.setEnabled(true);
                        lblAlterarDoc.setEnabled(true);                        
                        break;
                    case NAVEGACAO:
                        lblInserirDoc.setEnabled(true);
                        lblRemoverDoc.setEnabled(true);
                        lblCancelarDoc.setEnabled(false);
                        lblSalvarDoc.setEnabled(false);
                        break;
                    default:
                        break;
                }
                super.setStatusTabela(statusTabela);
            }
        }
    };
    private EddyTableModel mlDocumento;
    /**
     * Row being inserted or altered. alterarDocumento points it at the selected row, and
     * inserirDocumento at a new one.
     */
    private EddyTableModel.Row linhaEdicaoDocumento;
    
    private void iniciarTblDocumento() {
        modeloTeclasDocumento.setStatusTabela(StatusTabela.NAVEGACAO);
        edtDataDocumento.setMask("##/##/####");
        edtDataDocumento.setFont(tblDocumento.getFont());
        edtDocumento.setFont(tblDocumento.getFont());
        edtCpfCNPJ.setFont(tblDocumento.getFont());
        edtRSocial.setFont(tblDocumento.getFont());
        edtVlDocumento.setIntegerOnly(false);
        edtVlDocumento.setFont(tblDocumento.getFont());
        edtVlDocumento.setFormat(new DecimalFormat("#,##0.00"));        
        mlDocumento = new EddyTableModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Cod. Documento");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        mlDocumento.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        mlDocumento.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Documento");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mlDocumento.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("CPF/CNPJ");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mlDocumento.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Razão Social");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mlDocumento.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        mlDocumento.addColumn(c);
        tblDocumento.setModel(mlDocumento);
        int[] tamanhoColunas = new int[]{50, 150, 200, 100, 200, 150};
        for (int i = 0; i < tblDocumento.getColumnModel().getColumnCount(); i++) {
            tblDocumento.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblDocumento.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }                
        // Column 0, the document id, keeps the default editor but is made read-only on new rows.
        tblDocumento.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(edtDataDocumento));
        tblDocumento.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(edtDocumento));
        tblDocumento.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(edtCpfCNPJ));
        tblDocumento.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(edtRSocial));
        tblDocumento.getColumnModel().getColumn(5).setCellEditor(new DefaultCellEditor(edtVlDocumento));
        modeloTeclasDocumento.instalar(tblDocumento);        
    }
    
    private StatusTabela cancelarDocumento() {
        // Cancel drops a new row, or in ALTERACAO copies the saved cell values back into the row
        // and takes it out of edit mode.
        tblDocumento.editCellAt(-1, -1);
        int posEdicao = mlDocumento.getRowIndex(linhaEdicaoDocumento);
        if (modeloTeclasDocumento.getStatusTabela() != StatusTabela.ALTERACAO) {
            mlDocumento.removeRow(posEdicao);
        } else {
            EddyTableModel.Row row = mlDocumento.getRow(posEdicao);
            for (int i = 0; i < linhaAntigaDocumento.getCellCount(); i++) {
                row.setCellData(i, linhaAntigaDocumento.getCell(i).getData());
            }
            mlDocumento.fireTableDataChanged();
            row.setRowEditable(false);
            row.setRowForeground(null);
            mlDocumento.fireTableRowsUpdated(posEdicao, posEdicao);
        }
        if (mlDocumento.getRowCount() == 0) {
            mlDocumento.addRow();
        }
        return StatusTabela.NAVEGACAO;
    }
    
    private StatusTabela inserirDocumento() {               
        linhaEdicaoDocumento = mlDocumento.addRow();
        int posEdicao = mlDocumento.getRowIndex(linhaEdicaoDocumento);
        mlDocumento.fireTableRowsInserted(posEdicao, posEdicao);
        linhaEdicaoDocumento.setRowEditable(true);
        // The id cell stays read-only, and salvarDocumento writes the generated id into it.
        linhaEdicaoDocumento.getCell(0).setEditable(false);
        linhaEdicaoDocumento.setRowForeground(CorTabela.CorInsercao);
        tblDocumento.setRowSelectionInterval(posEdicao, posEdicao);
        tblDocumento.setEditingRow(posEdicao);  
        posEdicao = mlDocumento.getRowIndex(linhaEdicaoDocumento);
        return StatusTabela.INSERCAO;
    }        
    
    private StatusTabela alterarDocumento() {
        // Needs a selected row. Its cells are copied into a fresh Row that cancelarDocumento can
        // restore, the row turns to the alteration color and becomes editable, and ALTERACAO is
        // returned. Without a selection the status is unchanged.
        if(tblDocumento.getSelectedRow() != -1) {
            tblDocumento.setEditingRow(tblDocumento.getSelectedRow());
            linhaEdicaoDocumento = mlDocumento.getRow(tblDocumento.getEditingRow());
            linhaAntigaDocumento = new EddyTableModel.Row(linhaEdicaoDocumento.getCellCount());
            for (int i = 0; i < linhaEdicaoDocumento.getCellCount(); i++) {
                linhaAntigaDocumento.setCellData(i, linhaEdicaoDocumento.getCell(i).getData());
            }
            linhaEdicaoDocumento.setRowForeground(CorTabela.CorAlteracao);
            int i = mlDocumento.getRowIndex(linhaEdicaoDocumento);
            linhaEdicaoDocumento.setRowEditable(true);
            mlDocumento.fireTableRowsUpdated(i, i);
            return StatusTabela.ALTERACAO;
        }
        Util.mensagemAlerta("Selecione um item!");
        return modeloTeclasDocumento.getStatusTabela();
    }
    
    private StatusTabela salvarDocumento() {
        try {
            // Any open edit is pushed into the row first; when none is open, the exception is
            // swallowed.
            tblDocumento.getCellEditor().stopCellEditing();
        } catch (Exception ex) {
            
        }        
        // All five data cells must be present and non-empty. A failure returns the current status,
        // so an insert or alteration stays open.
        if (!Util.isDate(Util.extrairStr(linhaEdicaoDocumento.getCell(1).getData().toString()))) {
            Util.mensagemAlerta("Digite uma data válida!");
            return modeloTeclasDocumento.getStatusTabela();
        }
        if (linhaEdicaoDocumento.getCell(2).getData() == null) {
            Util.mensagemAlerta("Digite um documento!");
            return modeloTeclasDocumento.getStatusTabela();
        }
        if (linhaEdicaoDocumento.getCell(3).getData() == null) {
            Util.mensagemAlerta("Digite um CPF/CNPJ!");
            return modeloTeclasDocumento.getStatusTabela();
        }
        if (linhaEdicaoDocumento.getCell(4).getData() == null) {
            Util.mensagemAlerta("Digite uma razão social!");
            return modeloTeclasDocumento.getStatusTabela();
        }
        if (linhaEdicaoDocumento.getCell(5).getData() == null) {
            Util.mensagemAlerta("Digite um valor!");
            return modeloTeclasDocumento.getStatusTabela();
        }
        if (linhaEdicaoDocumento.getCell(2).getData().toString().isEmpty()) {
            Util.mensagemAlerta("Digite um documento!");
            return modeloTeclasDocumento.getStatusTabela();
        }
        if (linhaEdicaoDocumento.getCell(3).getData().toString().isEmpty()) {
            Util.mensagemAlerta("Digite um CPF/CNPJ!");
            return modeloTeclasDocumento.getStatusTabela();
        }
        if (linhaEdicaoDocumento.getCell(4).getData().toString().isEmpty()) {
            Util.mensagemAlerta("Digite uma razão social!");
            return modeloTeclasDocumento.getStatusTabela();
        }     
        if (linhaEdicaoDocumento.getCell(5).getData().toString().isEmpty()) {
            Util.mensagemAlerta("Digite um valor!");
            return modeloTeclasDocumento.getStatusTabela();
        }
        int id_adiantamento_doc;
        try {                        
            String data = Util.parseSqlDate(Util.parseBrStrToDate(linhaEdicaoDocumento.getCell(1).getData().toString()));
            String documento = linhaEdicaoDocumento.getCell(2).getData().toString();
            String cpf_cnpj = linhaEdicaoDocumento.getCell(3).getData().toString();                        
            String razaoSocial = linhaEdicaoDocumento.getCell(4).getData().toString();  
            double valor = Util.parseBrStrToDouble(linhaEdicaoDocumento.getCell(5).getData().toString());
            // The grid status decides the statement. INSERCAO takes a new generator id and inserts
            // under key element 0. ALTERACAO reuses the id in column 0 and updates the row matched
            // by adiantamento and document id, also rewriting orgao and exercise.
            if(modeloTeclasDocumento.getStatusTabela() == StatusTabela.INSERCAO) {
                id_adiantamento_doc = acesso.generatorFirebird(acesso.getConexao(), "GEN_CONTABIL_ADIANTAMENTO_DOC");
                String sql = "INSERT INTO CONTABIL_ADIANTAMENTO_DOC \n"
                            + "(ID_ADIANTAMENTO, ID_ADIANTAMENTO_DOC,  DATA, DOCUMENTO, CPF_CNPJ, RAZAO_SOCIAL, VALOR, ID_ORGAO, ID_EXERCICIO) \n"
                            + "VALUES (" + chave_valor[0] + ", " + id_adiantamento_doc + ", " + data + ", " + Util.quotarStr(documento)
                            + ", " + Util.quotarStr(cpf_cnpj) + " ," + Util.quotarStr(razaoSocial) + " ," + valor + " ,'" + Global.Orgao.id + "', " + Global.exercicio + ")";
                acesso.executarSQLDireto(sql);
            } else {
                id_adiantamento_doc = Util.extrairInteiro(linhaEdicaoDocumento.getCell(0).getData().toString());
                String sql = "UPDATE CONTABIL_ADIANTAMENTO_DOC SET \n" +
                             "DATA = " + data + ", \n" +
                             "DOCUMENTO = " + Util.quotarStr(documento) + ", \n" +
                             "CPF_CNPJ = " + Util.quotarStr(cpf_cnpj) + ", \n" +
                             "RAZAO_SOCIAL = " + Util.quotarStr(razaoSocial) + ", \n" +
                             "VALOR = " + valor + ", \n" +
                             "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + ", \n" +
                             "ID_EXERCICIO = " + Global.exercicio + "\n" +
                             "WHERE ID_ADIANTAMENTO = " + chave_valor[0] + " AND ID_ADIANTAMENTO_DOC = " + id_adiantamento_doc;
                acesso.executarUpdate(acesso.getConexao(), sql);
            }
        } catch (Exception ex) {      
            // On failure, the message and the returned status follow isInsercao of the main
            // record, not the grid status.
            if (isInsercao()) {
                Util.mensagemAlerta("Falha ao salvar documento. " + ex);
                return StatusTabela.INSERCAO;
            }
            else {
                Util.mensagemAlerta("Falha ao alterar documento. " + ex);
                return StatusTabela.ALTERACAO;
            } 
        }
        // Success writes the id into column 0, ends editing on the row and returns to navigation.
        linhaEdicaoDocumento.setCellData(0, String.valueOf(id_adiantamento_doc));
        linhaEdicaoDocumento.setRowEditable(false);
        linhaEdicaoDocumento.setRowForeground(null);
        int posEdicao = mlDocumento.getRowIndex(linhaEdicaoDocumento);
        mlDocumento.fireTableRowsUpdated(posEdicao, posEdicao);
        return StatusTabela.NAVEGACAO;
    }
    
    private StatusTabela removerDocumento() {
        // Delete needs a selection and a Sim answer. The document is matched by its id alone, and
        // the grid is then rebuilt.
        if (tblDocumento.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return modeloTeclasDocumento.getStatusTabela();
        }
        String[] opcoes = new String[]{"Sim", "Não"};
        if (JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?", "Confirmação",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, opcoes, opcoes[0]) == JOptionPane.YES_OPTION) {                                         
            Connection c = acesso.getConexao();
            String id_adiantamento_doc = tblDocumento.getValueAt(tblDocumento.getSelectedRow(), 0).toString();
            String sql = "DELETE FROM CONTABIL_ADIANTAMENTO_DOC\n" +
                         "WHERE ID_ADIANTAMENTO_DOC = " + id_adiantamento_doc;
            try {
                Statement s = c.createStatement();
                s.execute(sql);
                c.commit();
                c.close();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            } 
            tblDocumento.editCellAt(-1, -1);
            mlDocumento.removeRow(tblDocumento.getSelectedRow());
            preencherTblDocumento();
            return StatusTabela.NAVEGACAO;
        }
        return modeloTeclasDocumento.getStatusTabela(); 
    }
    private void preencherTblDocumento() {         
        // Rebuilds the grid from documents stored under key element 0 in this orgao and exercise,
        // with dates and values as Brazilian text. No total is computed for this grid.
        mlDocumento.clearRows();
        try {
            String sql = "SELECT D.ID_ADIANTAMENTO_DOC, D.DATA, D.DOCUMENTO,  D.CPF_CNPJ, D.RAZAO_SOCIAL, D.VALOR\n"+
                         "FROM CONTABIL_ADIANTAMENTO_DOC D\n"+
                         "WHERE D.ID_ADIANTAMENTO = " + chave_valor[0] + "\n"+
                         "AND D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"+
                         "AND D.ID_EXERCICIO = " + Global.exercicio;
            EddyDataSource.Query rs = acesso.newQuery(sql);
            while (rs.next()) {
                EddyTableModel.Row r = mlDocumento.addRow(false);
                r.setCellData(0, rs.getString(1));
                r.setCellData(1, Util.parseSqlToBrDate(rs.getString(2)));
                r.setCellData(2, rs.getString(3));
                r.setCellData(3, rs.getString(4));
                r.setCellData(4, rs.getString(5));
                r.setCellData(5, Util.parseSqlToBrFloat(rs.getString(6)));
            }            
            mlDocumento.fireTableDataChanged();            
        } catch (Exception ex) {
            Util.erro("Falha ao preencher devolucao.", ex);
        }        
    }           
        
    private boolean verificaNumMaxAdiantamentos() {
        // Returns true when the empenho's supplier may receive one more adiantamento.
        try {
            //Verificando o id do fornecedor
            String sql = "select E.ID_FORNECEDOR\n"+
                         " FROM CONTABIL_EMPENHO E\n"+
                         " INNER JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"+
                         "WHERE E.ID_EMPENHO = " + txtNumero.getText() + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +"\n"+
                         "AND E.NUMERO = " + txtSub.getText() + " AND E.TIPO_DESPESA IN('EMO','SEO') AND \n"+
                         "E.ID_EXERCICIO = " + Global.exercicio;

            // The supplier is first taken from the empenho and sub in EMO or SEO rows. When no
            // supplier is found, an error appears and the answer is false.
            EddyDataSource.Query rs = acesso.newQuery(sql);
            if(rs.next()) {
                int numFornecedor = rs.getInt(1);   // id do fornecedor
                
                // A partir do id do fornecedor consulta o num_max_adiantamento cadastrado para ele
                // e quantos adiantamentos esse fornecedor efetivamente possui cadastrados no banco
                sql = "select COUNT(A.ID_ADIANTAMENTO), F.num_max_adiantamento\n" +
                         " FROM CONTABIL_ADIANTAMENTO A\n" +
                         " INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                         " INNER JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
                         " WHERE F.ID_FORNECEDOR = " + numFornecedor + "  GROUP BY F.num_max_adiantamento";
                         System.out.println(sql);
                      // The count covers every adiantamento whose empenho belongs to that
                      // supplier, with no exercise filter, grouped with the supplier's limit. No
                      // row means none yet, which allows. An empty limit allows; otherwise the
                      // count plus one must not exceed it, so limit 3 allows with 2 existing and
                      // refuses with 3. A NULL limit reaches Integer.parseInt, and the catch
                      // reports that exception and returns false.
                      EddyDataSource.Query rs2 = acesso.newQuery(sql);
                      if (rs2.next()) {
                          String numMax = rs2.getString(2);                          
                          int numReal = rs2.getInt(1);
                          if("".equals(numMax) || (numReal + 1) <= Integer.parseInt(numMax)) {
                              return true;
                          } 
                          return false;
                      }           
                      return true;
                                 
            } else {
                Util.mensagemErro("Fornecedor não vinculado ao empenho selecionado! Verifique o empenho.");
                return false;
            }           
        } catch (Exception ex) {
            Util.erro("Falha ao verificar disponibilidade para adiantamento", ex);            
            return false;
        }        
    }
    
    public componente.EddyLinkLabel labAjuda1;
    private javax.swing.JPanel panelAdiantamento;
    private javax.swing.JPanel panelComplementares;
    private javax.swing.JPanel panelDevolucao;
    private javax.swing.JPanel panelDocumento;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnIncluir;
    private javax.swing.JButton btnSalvar;
    private javax.swing.JComboBox comboBeneficiario;
    private javax.swing.JComboBox comboMotivo;
    private javax.swing.JComboBox comboParecer;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel28;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JLabel jLabel30;
    private javax.swing.JLabel jLabel31;
    private javax.swing.JLabel jLabel32;
    private javax.swing.JLabel jLabel33;
    private javax.swing.JLabel jLabel38;
    private javax.swing.JLabel jLabel39;
    private javax.swing.JLabel jLabel40;
    private javax.swing.JLabel jLabel41;
    private javax.swing.JLabel jLabel42;
    private javax.swing.JLabel jLabel43;
    private javax.swing.JLabel jLabel44;
    private javax.swing.JLabel jLabel45;
    private javax.swing.JLabel jLabel46;
    private javax.swing.JLabel jLabel47;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JLabel labAno;
    private javax.swing.JLabel labFicha;
    private javax.swing.JLabel labFornecedor;
    private componente.EddyLinkLabel labListagem;
    private javax.swing.JLabel labRecurso;
    private javax.swing.JLabel labUnidade;
    private componente.EddyLinkLabel lblAlterarDoc;
    public componente.EddyLinkLabel lblCancelarDev;
    public componente.EddyLinkLabel lblCancelarDoc;
    public componente.EddyLinkLabel lblCancelarHist;
    public componente.EddyLinkLabel lblInserirDev;
    public componente.EddyLinkLabel lblInserirDoc;
    public componente.EddyLinkLabel lblInserirHist;
    public componente.EddyLinkLabel lblRemoverDev;
    public componente.EddyLinkLabel lblRemoverDoc;
    public componente.EddyLinkLabel lblRemoverHist;
    public componente.EddyLinkLabel lblSalvarDev;
    public componente.EddyLinkLabel lblSalvarDoc;
    public componente.EddyLinkLabel lblSalvarHist;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JScrollPane scrlDocumento;
    private javax.swing.JScrollPane scrlHistorico;
    private javax.swing.JScrollPane scrlHistorico1;
    private javax.swing.JTable tbEmpenho;
    private javax.swing.JTable tblAjuste;
    private javax.swing.JTable tblDevolucao;
    private javax.swing.JTable tblDocumento;
    private javax.swing.JTextField txtAgencia;
    private componente.EddyNumericField txtAjuste;
    private javax.swing.JTextField txtBanco;
    private javax.swing.JTextField txtBeneficiario;
    private javax.swing.JTextField txtCargo;
    private javax.swing.JTextField txtConta;
    private componente.EddyFormattedTextField txtDataFinal;
    private componente.EddyFormattedTextField txtDataInicio;
    private componente.EddyFormattedTextField txtDataPartida;
    private componente.EddyFormattedTextField txtDataPrestacao;
    private componente.EddyFormattedTextField txtDataRetorno;
    private componente.EddyFormattedTextField txtDataTermino;
    private javax.swing.JTextField txtDestino;
    /**
     * VPD account combo named ID_REGPLANO, holding the plan accounts loaded by preencherConta.
     */
    private javax.swing.JComboBox txtDevedora;
    private componente.EddyFormattedTextField txtLiberacao;
    private javax.swing.JTextArea txtMotivo;
    private componente.EddyNumericField txtNumero;
    private javax.swing.JTextField txtOficio;
    private javax.swing.JTextField txtPeriodoAplicacao;
    /**
     * Processo number, bound to the ID_ADIANTAMENTO key column and locked after the early insert.
     */
    private componente.EddyNumericField txtProcesso;
    /**
     * Situação combo despite its prefix, with index 0 ATIVO and index 1 INATIVO.
     */
    private javax.swing.JComboBox txtSituacao;
    /**
     * Sub-empenho number: 0 for a plain empenho, and shown only when sub-empenhos exist.
     */
    private componente.EddyNumericField txtSub;
    private componente.EddyNumericField txtValor;
    private componente.EddyFormattedTextField txtVencto;
    private componente.EddyNumericField txtVlAdiantamento;
    private componente.EddyNumericField txtVlDevolucao;
    private componente.EddyNumericField txtVlEfetivado;


}
