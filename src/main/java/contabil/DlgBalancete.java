/*
 * Shows a modal form that gathers report parameters and starts one of many balance reports. The
 * parameters are a month or a date range, a set of checked organs, and optional filters by
 * resource, program, element or administrative unit. The constructor builds the widgets, stores
 * acesso and tipo, and fills the combos and the organ list from database queries. It then shows
 * only the controls that this tipo uses. Both the print and the preview button call ok, which
 * turns the widget state into SQL fragments, checks them and picks the report class from tipo. The
 * dialog closes after the report is started.
 */
package contabil;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptAnexoXIVa;
import relatorio.RptAnexoXIVb;
import relatorio.RptDespesaReservada;
import relatorio.RptLanctoPagto;
import relatorio.RptRazonete;
import relatorio.balancete.RptBalanceteAcao;
import relatorio.balancete.RptBalanceteDespesa;
import relatorio.balancete.RptBalanceteDespesaAplicacao;
import relatorio.balancete.RptBalanceteDividaFlutuante;
import relatorio.balancete.RptBalanceteDividaFundada;
import relatorio.balancete.RptBalanceteElemento;
import relatorio.balancete.RptBalanceteExecucao;
import relatorio.balancete.RptBalanceteExtra;
import relatorio.balancete.RptBalanceteFicha;
import relatorio.balancete.RptBalanceteFichaCompleto;
import relatorio.balancete.RptBalanceteFinanceiro;
import relatorio.balancete.RptBalanceteGrupo;
import relatorio.balancete.RptBalanceteOrcamentario;
import relatorio.balancete.RptBalancetePatrimonial;
import relatorio.balancete.RptBalanceteProcessada;
import relatorio.balancete.RptBalanceteProcessadaAplicacao;
import relatorio.balancete.RptBalanceteProcessadaPrograma;
import relatorio.balancete.RptBalanceteProcessadaRecurso;
import relatorio.balancete.RptBalanceteProcessadaSubelemento;
import relatorio.balancete.RptBalanceteProcessada_orgao;
import relatorio.balancete.RptBalanceteRazao;
import relatorio.balancete.RptBalanceteRazaoDiario;
import relatorio.balancete.RptBalanceteReceita;
import relatorio.balancete.RptBalanceteReceitaInicialXArrecadada;
import relatorio.balancete.RptBalanceteRecurso;
import relatorio.balancete.RptBalanceteResto;
import relatorio.balancete.RptBalanceteSubElemento;
import relatorio.balancete.RptBalanceteSubFuncao;
import relatorio.balancete.RptBalanceteSubRecurso;
import relatorio.balancete.RptBalanceteSubUA;
import relatorio.balancete.RptBalanceteSubUnidade;
import relatorio.balancete.RptBalanceteVariacao;
import relatorio.balancete.RptBalanceteVerificacao;
import relatorio.balancete.RptPatrimonialPCASP;
import relatorio.balancete.RptVariacaoPCASP;
import relatorio.rondonia.RptBalanceteExecucaoRO;
import relatorio.rondonia.RptComparativoReceita;
import relatorio.rondonia.RptLicitacaoRO;
import relatorio.rondonia.RptTC01;

/**
 * Dialog whose state lives entirely in its Swing fields plus acesso, tipo and model. The fill
 * methods read acesso and tipo, so both must be assigned before any of those methods runs. ok
 * reads every widget and the organ model when a button is pressed.
 */
public class DlgBalancete extends HotkeyDialog {

    /**
     * Creates no widgets and sets no state. The three-argument constructor chains here and only
     * afterwards calls initComponents, so every component field stays null until that call.
     */
    public DlgBalancete(Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Builds the form for one report code. The order matters: initComponents must run before any
     * setVisible call, and tipo must be stored before preencherMes and preencherElemento, because
     * both of them branch on it. Optional controls are first hidden as a group and then shown
     * again by the tipo-specific blocks below. rdEnviarTransp is the one option made visible for
     * every tipo.
     */
    public DlgBalancete(Acesso acesso, String titulo, String tipo) {
        this(null, true);
        initComponents();
        chkSuperavit.setVisible(false);
        chkSuperavit.setSelected(false);
        rdSubelemento.setVisible(false);
        chkPlanoContabil.setVisible(false);
        chkAcumulado.setVisible(false);
        chkModelo.setVisible(false);
        rdPrograma.setVisible(false);
        rdProgramaEspecifico.setVisible(false);
        txtPrograma.setVisible(false);
        rdPrograma.setVisible(false);
        rdEnviarTransp.setVisible(true);
        chkPagtoContaContabil.setVisible(false);
        rdElementoEspecifico.setVisible(false);
        txtElemento.setVisible(false);

        // acesso is used by every fill method called below, so it is assigned before the first of
        // them.
        this.acesso = acesso;
        this.tipo = tipo;
        preencherMes();
        // The month list starts with an opening entry at index 0, so index N is month N and the
        // current competence month can be selected directly. JComboBox throws
        // IllegalArgumentException if the value is below -1 or past the last item.
        comboMes.setSelectedIndex(Global.Competencia.mes);
        labTitulo.setText(titulo);
        preencherOrgao();

        // RZO hides the date fields, the "à" label and the period radio, so only month mode can be
        // chosen. It also shows the superavit option that ok turns into an extra SQL filter.
        if (tipo.equals("RZO")) {
            chkSuperavit.setVisible(true);
            txtDataFim.setVisible(false);
            txtDataInicio.setVisible(false);
            radioPeriodo.setVisible(false);
            jLabel3.setVisible(false);
        }
        // Only BAP offers administrative unit, subelement, program and element choices. This is
        // also the only place, together with BAR below, where those combos are filled from the
        // database. For every other tipo they stay empty.
        if (tipo.equals("BAP")) {
            txtUnidadeAdm.setVisible(true);
            labPorUnidadeAdm.setVisible(true);
            rdSubelemento.setVisible(true);
            rdPrograma.setVisible(true);
            rdProgramaEspecifico.setVisible(true);
            txtPrograma.setVisible(true);
            rdEnviarTransp.setVisible(true);
            chkPagtoContaContabil.setVisible(true);
            rdElementoEspecifico.setVisible(true);
            txtElemento.setVisible(true);
            preencherUnidade();
            preencherPrograma();
            preencherElemento(titulo);
        } else {
            txtUnidadeAdm.setVisible(false);
            labPorUnidadeAdm.setVisible(false);
        }

        // BAP and BAD both accept a resource filter. The resource combo starts with no selection
        // and disabled, and only the rdRecurso handler enables it. ok skips the resource clause
        // while the index is -1.
        if (tipo.equals("BAP") || tipo.equals("BAD")) {
            rdModelo.setVisible(true);
            rdRecurso.setVisible(true);
            txtRecurso.setVisible(true);
            preencherRecurso();
            txtRecurso.setSelectedIndex(-1);
            txtRecurso.setEnabled(false);
        } else {
            rdModelo.setVisible(false);
            rdRecurso.setVisible(false);
            txtRecurso.setVisible(false);
        }

        // BEO exposes the account-plan grouping and the second layout checkbox. ok passes both to
        // RptBalanceteExtra.
        if (tipo.equals("BEO")) {
            chkPlanoContabil.setVisible(true);
            chkModelo.setVisible(true);
        }

        // BSF reuses the superavit and account-plan checkboxes under new captions. In ok,
        // chkPlanoContabil picks the complete ficha report, and chkSuperavit is passed as a flag.
        if (tipo.equals("BSF")) {
            chkSuperavit.setText("Pela Dívida Empenhada");
            chkSuperavit.setVisible(true);

            chkPlanoContabil.setText("Completo");
            chkPlanoContabil.setVisible(true);

        }
        // The accumulated option appears only when the caption given to BAP is exactly "DESPESAS
        // PROCESSADAS". ok only reads it in the processed-expense branch.
        if ("BAP".equals(tipo) && "DESPESAS PROCESSADAS".equals(titulo)) {
            chkAcumulado.setVisible(true);
        }

        // BAR reuses the element radio and combo to filter by revenue code. preencherElemento
        // loads revenue rows instead of expense rows for this tipo.
        if ("BAR".equals(tipo)) {
            rdElementoEspecifico.setVisible(true);
            rdElementoEspecifico.setText("Somente por receita");
            txtElemento.setVisible(true);
            preencherElemento(titulo);
        }

        if ("BAG".equals(tipo)) {
            chkPagtoContaContabil.setVisible(true);
        }

    }

    private void fechar() {
        this.dispose();
    }

    /**
     * Loads the exercise's units of type 'U' in id order. Each entry shows the masked id and the
     * name, and keeps the raw id as its value. The selection is cleared at the end so that index
     * -1 means no unit was chosen. For BAP, ok treats that case as all units and then requires an
     * organ.
     */
    private void preencherUnidade() {
        String sql = "SELECT ID_UNIDADE, NOME FROM CONTABIL_UNIDADE \n"
                + "WHERE TIPO_UNIDADE = 'U' \n"
                + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                + "ORDER BY ID_UNIDADE";

        Vector qry = acesso.getMatrizPura(sql);
        for (int i = 0; i < qry.size(); i++) {
            Object[] item = (Object[]) qry.get(i);
            txtUnidadeAdm.addItem(new CampoValor(Util.mascarar("##.##.##", Util.extrairStr(item[0])) + " - " + Util.extrairStr(item[1]), Util.extrairStr(item[0])));
        }
        txtUnidadeAdm.setSelectedIndex(-1);
    }

    /**
     * Same pattern as preencherUnidade, but the program id is shown without a mask. The cleared
     * selection lets ok leave out the program clause when nothing is picked.
     */
    private void preencherPrograma() {
        String sql = "SELECT ID_PROGRAMA, NOME \n"
                + "FROM CONTABIL_PROGRAMA \n"
                + "WHERE ID_EXERCICIO = " + Global.exercicio + "\n"
                + "ORDER BY ID_PROGRAMA";

        Vector qry = acesso.getMatrizPura(sql);
        for (int i = 0; i < qry.size(); i++) {
            Object[] item = (Object[]) qry.get(i);
            txtPrograma.addItem(new CampoValor(Util.extrairStr(item[0]) + " - " + Util.extrairStr(item[1]), Util.extrairStr(item[0])));
        }
        txtPrograma.setSelectedIndex(-1);
    }

    /**
     * Unlike the unit and program lists, this query has no exercise filter; it keeps every
     * resource whose level is above zero. The selection is not cleared here, because the
     * constructor does that right after the call.
     */
    private void preencherRecurso() {
        //preenche a combo de Recurso pelo codigo
        String sql = "SELECT ID_RECURSO, NOME \n"
                + "FROM CONTABIL_RECURSO \n"
                + "WHERE  NIVEL > 0 \n"
                + "ORDER BY ID_RECURSO";

        Vector qry = acesso.getMatrizPura(sql);
        for (int i = 0; i < qry.size(); i++) {
            Object[] item = (Object[]) qry.get(i);
            txtRecurso.addItem(new CampoValor(Util.mascarar("##.###.####", Util.extrairStr(item[0])) + " - " + Util.extrairStr(item[1]), Util.extrairStr(item[0])));
        }
    }

    /**
     * Chooses the query by tipo. BAP lists active level-4 expense items of the exercise. BAR lists
     * active level-6 revenue items. The constructor only calls this for those two codes.
     */
    private void preencherElemento(String titulo) {
        String sql = "";
        if ("BAP".equals(tipo)) {
            sql = "select desp.id_despesa, desp.nome\n"
                    + "from CONTABIL_DESPESA desp\n"
                    + "where desp.id_exercicio = " + Global.exercicio + "\n"
                    + "and desp.ativo='S' \n"
                    + "and desp.nivel = 4 \n"
                    + "order by desp.id_despesa";
        } else if ("BAR".equals(tipo)) {
            // Only the first eight characters of each revenue id are kept as the value. ok then
            // filters with LIKE value%, so picking one entry matches every revenue id that starts
            // with those eight characters.
            sql = "select substring(cr.id_receita from 1 for 8) as id_receita, cr.nome\n"
                    + "from CONTABIL_RECEITA cr\n"
                    + "where cr.id_exercicio = " + Global.exercicio + "\n"
                    + "and cr.ativo = 'S'\n"
                    + "and cr.nivel = 6\n"
                    + "order by cr.id_receita";
        }

        Vector qry = acesso.getMatrizPura(sql);
        for (int i = 0; i < qry.size(); i++) {
            Object[] item = (Object[]) qry.get(i);
            // The display mask depends on the code family: expense ids use "#.#.##.##" and revenue
            // prefixes use "####.##.##". The stored id is always the unmasked value.
            if ("BAP".equals(tipo)) {
                txtElemento.addItem(new CampoValor(Util.mascarar("#.#.##.##", Util.extrairStr(item[0])) + " - " + Util.extrairStr(item[1]), Util.extrairStr(item[0])));
            } else if ("BAR".equals(tipo)) {
                txtElemento.addItem(new CampoValor(Util.mascarar("####.##.##", Util.extrairStr(item[0])) + " - " + Util.extrairStr(item[1]), Util.extrairStr(item[0])));
            }
        }
        txtElemento.setSelectedIndex(-1);
    }

    /**
     * Rebuilds the month list so that each item's id equals its list position: 0 is the opening,
     * then 1 to 12 for January through December. ok passes getSelectedIndex as the month number,
     * so the item order must not change. Extra closing months are appended only for some codes.
     */
    private void preencherMes() {
        comboMes.removeAllItems();
        comboMes.addItem(new CampoValor("ABERTURA EXERCICIO", "0"));
        comboMes.addItem(new CampoValor("JANEIRO", "1"));
        comboMes.addItem(new CampoValor("FEVEREIRO", "2"));
        comboMes.addItem(new CampoValor("MARÇO", "3"));
        comboMes.addItem(new CampoValor("ABRIL", "4"));
        comboMes.addItem(new CampoValor("MAIO", "5"));
        comboMes.addItem(new CampoValor("JUNHO", "6"));
        comboMes.addItem(new CampoValor("JULHO", "7"));
        comboMes.addItem(new CampoValor("AGOSTO", "8"));
        comboMes.addItem(new CampoValor("SETEMBRO", "9"));
        comboMes.addItem(new CampoValor("OUTUBRO", "10"));
        comboMes.addItem(new CampoValor("NOVEMBRO", "11"));
        comboMes.addItem(new CampoValor("DEZEMBRO", "12"));
        // RAZ and RZO get closing periods 13 and 14. Codes starting with A12, A13, A14, A15 or A18
        // get a single "BALANÇO" entry at index 13. Because startsWith is used, A14A and A14B get
        // it too, while A16 and A17 do not.
        if (tipo.equals("RAZ") || tipo.equals("RZO")) {
            comboMes.addItem(new CampoValor("FECHAMENTO MÊS 13", "13"));
            comboMes.addItem(new CampoValor("FECHAMENTO MÊS 14", "14"));
        } else {
            if (tipo.startsWith("A12") || tipo.startsWith("A13") || tipo.startsWith("A14") || tipo.startsWith("A15") || tipo.startsWith("A18")) {
                comboMes.addItem(new CampoValor("BALANÇO", "13"));
            }
        }
    }
    private int n_tent = 0;
    /**
     * Report code passed by the caller. It drives which controls are shown, how the month and
     * element lists are filled, and which report ok builds. The empty default matters because
     * preencherMes reads it.
     */
    private String tipo = "";

    /**
     * Replaces the scroll pane's content with a checkbox list of every organ. Clicks toggle the
     * check on the item itself instead of changing the JList selection, so ok reads the checks
     * through the stored model.
     */
    private void preencherOrgao() {
        String sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO ORDER BY ID_ORGAO";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The array is sized from the row count before iterating, and the loop fills it in order.
        // Each slot holds one row.
        Object[] orgao = new Object[qry.getRowCount()];
        int i = 0;
        while (qry.next()) {
            // The label starts with the masked organ code, then a space, then the name. ok takes
            // the first two characters as the organ prefix, and createData compares the first
            // eight characters with the logged-in organ.
            orgao[i] = new CampoValor(Util.mascarar("##.##.##", qry.getString(1)) + " " + qry.getString(2), qry.getString(1));
            i++;
        }
        final JList lstOrgao = new JList(createData(orgao));
        lstOrgao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lstOrgao.setCellRenderer(new CheckListRenderer());
        // Single selection limits only the list highlight. The checked state lives in each
        // CheckableItem, so any number of organs can be checked.
        lstOrgao.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstOrgao.setBorder(new EmptyBorder(0, 4, 0, 0));
        lstOrgao.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                // locationToIndex returns the nearest row even for a click in the empty area below
                // the last row. The check against the cell bounds ignores those clicks so that the
                // last organ is not toggled by mistake.
                int index = lstOrgao.locationToIndex(e.getPoint());
                if (index < 0 || e.getY() >= lstOrgao.getCellBounds(index, index).getMaxY()) {
                    return;
                }
                CheckableItem item = (CheckableItem) lstOrgao.getModel().getElementAt(index);
                // Flipping the flag fires no model event, so the cell is repainted by hand to show
                // the new checkbox state.
                item.setSelected(!item.isSelected());
                Rectangle rect = lstOrgao.getCellBounds(index, index);
                lstOrgao.repaint(rect);
            }
        });
        // Kept so that ok can read the check flags after the list has been built.
        model = lstOrgao.getModel();
        srcOrgao.setViewportView(lstOrgao);
    }
    /**
     * Model of the organ checklist, set by preencherOrgao. ok assumes it is non-null and that
     * every element is a CheckableItem.
     */
    ListModel model;

    /**
     * Wraps each organ label in a CheckableItem. It pre-checks the item whose first eight
     * characters equal Global.Orgao.id, so the current organ starts checked. Every label must have
     * at least eight characters, or substring throws.
     */
    private CheckableItem[] createData(Object[] strs) {
        int n = strs.length;
        CheckableItem[] items = new CheckableItem[n];
        for (int i = 0; i < n; i++) {
            items[i] = new CheckableItem(strs[i].toString());
            if (strs[i].toString().substring(0, 8).equals(Global.Orgao.id)) {
                items[i].setSelected(true);
            }
        }
        return items;
    }

    /**
     * Pairs a display label with a mutable check flag. Its toString is both what the renderer
     * draws and what ok cuts the organ prefix from.
     */
    class CheckableItem {

        private String str;
        private boolean isSelected;

        public CheckableItem(String str) {
            this.str = str;
            isSelected = false;
        }

        public void setSelected(boolean b) {
            isSelected = b;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public String toString() {
            return str;
        }
    }

    /**
     * A single JCheckBox is reused to paint every row. It ignores the list's isSelected and
     * hasFocus arguments and draws only the item's own check flag. Font and enabled state are
     * copied from the list.
     */
    class CheckListRenderer extends JCheckBox implements ListCellRenderer {

        public CheckListRenderer() {
            setBackground(UIManager.getColor("List.textBackground"));
            setForeground(UIManager.getColor("List.textForeground"));
        }

        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean hasFocus) {
            setEnabled(list.isEnabled());
            setSelected(((CheckableItem) value).isSelected());
            setFont(list.getFont());
            setText(value.toString());
            return this;
        }
    }

    /**
     * Turns the widget state into three SQL fragments. condicao is the list of organ codes, and is
     * the clause appended to the main query, and condicao_elemento is the element and covid
     * filter. It then validates the input and builds the report chosen by tipo. visualizar is true
     * for preview and false for print. A report is started only when validation passes, and in
     * that case the dialog is closed afterwards, except for the RAZD early return.
     */
    private void ok(boolean visualizar) {
        boolean validado = true;
        String condicao = "";
        String and = "";
        String data1 = "";
        String data2 = "";
        String condicao_elemento = "";
        // Each checked organ adds its two-character prefix followed by "0000", quoted, with a
        // trailing comma. For example, labels starting "02" and "05" give '020000','050000', and
        // the last comma is removed after validation.
        int n = model.getSize();
        for (int i = 0; i < n; i++) {
            CheckableItem item = (CheckableItem) model.getElementAt(i);
            if (item.isSelected()) {
                condicao += "'" + item.toString().substring(0, 2) + "0000',";
            }
        }
        // In period mode the E.DATA BETWEEN clause is built from both date fields. Most reports
        // also receive the raw dates and the period flag as separate arguments.
        if (radioPeriodo.isSelected()) {
            and += "\nAND E.DATA BETWEEN " + Util.parseSqlDate(txtDataInicio.getText()) + " AND " + Util.parseSqlDate(txtDataFim.getText()) + '\n';
            data1 = txtDataInicio.getText();
            data2 = txtDataFim.getText();

        } else {
            data1 = Global.Competencia.mes + "/01/" + Global.exercicio;
            data2 = Global.Competencia.mes + "/31/" + Global.exercicio;
        }
        // The resource filter applies only when its radio is on and an item is chosen. It matches
        // rows whose FH.ID_APLICACAO or RE.ID_RECURSO equals the chosen id.
        if (rdRecurso.isSelected() && txtRecurso.getSelectedIndex() != -1) {
            and += "\nAND (FH.ID_APLICACAO = " + Util.quotarStr(((CampoValor) txtRecurso.getSelectedItem()).getId()) + '\n'
                    + "\nOR RE.ID_RECURSO = " + Util.quotarStr(((CampoValor) txtRecurso.getSelectedItem()).getId()) + ")" + '\n';
        }

        if (rdProgramaEspecifico.isSelected() && txtPrograma.getSelectedIndex() != -1) {
            and += "\nAND P.ID_PROGRAMA = " + Util.quotarStr(((CampoValor) txtPrograma.getSelectedItem()).getId()) + '\n';
        }

        // The covid condition is added to both fragments because some reports take
        // condicao_elemento (BAR and the processed BAP report) and others take and.
        if (chkCovid.isSelected()) {
            condicao_elemento += "\nAND (SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) = '312')\n";
            and += "\nAND (SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) = '312')\n";
        }

        // For BAP the expense id must match exactly. For BAR the stored eight-character prefix is
        // matched with LIKE, so every revenue under it is included.
        if (rdElementoEspecifico.isSelected() && txtElemento.getSelectedIndex() != -1) {
            if ("BAP".equals(tipo)) {
                condicao_elemento += "\nAND D.ID_DESPESA = " + Util.quotarStr(((CampoValor) txtElemento.getSelectedItem()).getId()) + '\n';
            } else if ("BAR".equals(tipo)) {
                condicao_elemento += "\nAND D.ID_RECEITA LIKE " + Util.quotarStr(((CampoValor) txtElemento.getSelectedItem()).getId() + "%") + '\n';
            }
        }

        // At least one organ must be checked. BAP also accepts a chosen administrative unit
        // instead of organs. For example, BAP with no organ but a unit passes, while BAR with no
        // organ fails with the alert.
        if ((condicao.trim().isEmpty() && !tipo.equals("BAP"))
                || (tipo.equals("BAP")
                && txtUnidadeAdm.getSelectedIndex() == -1
                && condicao.trim().isEmpty())) {
            validado = false;
            Util.mensagemAlerta("Selecione um orgão.");
        } else {

            // The two period checks run independently, so a bad date can raise both alerts. Either
            // one leaves validado false.
            if (radioPeriodo.isSelected()) {
                if (!validarData(txtDataInicio.getText()) || !validarData(txtDataFim.getText())) {
                    validado = false;
                    Util.mensagemAlerta("Data invalida.");
                }

                // Both dates must fall in the logged exercise year. For example, with an exercise
                // of 2023, a start date of 31/12/2022 is rejected.
                if ((Util.extrairInteiro(Util.getAno(Util.extrairDate(txtDataInicio.getText()))) != Global.exercicio)
                        || (Util.extrairInteiro(Util.getAno(Util.extrairDate(txtDataFim.getText()))) != Global.exercicio)) {

                    validado = false;
                    Util.mensagemAlerta("O Ano da data tem que ser o mesmo do exercicio logado.");
                }


            }

        }


        if (validado) {
            // Removes the trailing comma left by the organ loop. An empty condicao, possible only
            // for BAP with a unit, is left as it is.
            if (!condicao.equals("")) {
                condicao = condicao.substring(0, condicao.length() - 1);
            }
            System.out.println(condicao);
            // EDD is checked in its own if, outside the chain below. After its report starts, none
            // of the later branches match, and control reaches fechar.
            if (tipo.equals("EDD")) {
                if (radioPeriodo.isSelected()) {
                    RptBalanceteReceitaInicialXArrecadada rpt = new RptBalanceteReceitaInicialXArrecadada(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, false, "", -1, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected(), and);
                    rpt.exibirRelatorio();
                } else {
                    RptBalanceteReceitaInicialXArrecadada rpt = new RptBalanceteReceitaInicialXArrecadada(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, false, "", -1);
                    rpt.exibirRelatorio();
                }
            }

            System.out.println(and);
            // BAR passes condicao_elemento, which holds the revenue prefix and covid filter,
            // together with the transparency flag set through a setter.
            if (tipo.equals("BAR")) {
                System.out.println(condicao);
                if (radioPeriodo.isSelected()) {
                    RptBalanceteReceita rpt = new RptBalanceteReceita(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected(), condicao_elemento);
                    rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                    rpt.exibirRelatorio();
                } else {
                    RptBalanceteReceita rpt = new RptBalanceteReceita(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, condicao_elemento);
                    rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                    rpt.exibirRelatorio();
                }



            } else if (tipo.equals("BAD")) {
                // Either resource option switches BAD to the report by application and passes the
                // and fragment. Otherwise the plain expense report is used, which receives neither
                // and nor the element fragment.
                if (rdModelo.isSelected() || rdRecurso.isSelected()) {
                    if (radioPeriodo.isSelected()) {
                        RptBalanceteDespesaAplicacao rpt = new RptBalanceteDespesaAplicacao(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected(), and);
                        rpt.exibirRelatorio();
                    } else {
                        RptBalanceteDespesaAplicacao rpt = new RptBalanceteDespesaAplicacao(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, and);
                        rpt.exibirRelatorio();
                    }

                } else {
                    if (radioPeriodo.isSelected()) {
                        RptBalanceteDespesa rpt = new RptBalanceteDespesa(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected());
                        rpt.exibirRelatorio();
                    } else {
                        RptBalanceteDespesa rpt = new RptBalanceteDespesa(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao);
                        rpt.exibirRelatorio();
                    }
                }

            } else if (tipo.equals("BRE")) {
                if (radioPeriodo.isSelected()) {
                    RptBalanceteRecurso rpt = new RptBalanceteRecurso(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected());
                    rpt.exibirRelatorio();
                } else {
                    RptBalanceteRecurso rpt = new RptBalanceteRecurso(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao);
                    rpt.exibirRelatorio();
                }
            } else if (tipo.equals("BRL")) {
                if (radioPeriodo.isSelected()) {
                    RptBalanceteProcessadaRecurso rpt = new RptBalanceteProcessadaRecurso(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected());
                    rpt.exibirRelatorio();
                } else {
                    RptBalanceteProcessadaRecurso rpt = new RptBalanceteProcessadaRecurso(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao);
                    rpt.exibirRelatorio();
                }

            } else if (tipo.equals("BEO")) {
                if (radioPeriodo.isSelected()) {
                    RptBalanceteExtra rpt = new RptBalanceteExtra(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, chkModelo.isSelected(), txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected(), ckFichaAtiva.isSelected(), rdEnviarTransp.isSelected());
                    if (chkPlanoContabil.isSelected()) {
                        rpt.setGrupPlanoContabil(true);
                    }
                    rpt.exibirRelatorio();
                } else {
                    RptBalanceteExtra rpt = new RptBalanceteExtra(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, chkModelo.isSelected(), ckFichaAtiva.isSelected(), rdEnviarTransp.isSelected());
                    if (chkPlanoContabil.isSelected()) {
                        rpt.setGrupPlanoContabil(true);
                    }
                    rpt.exibirRelatorio();
                }



            } else if (tipo.equals("BAP")) {
                // These flags are read once here and reused by each BAP sub-report below.
                boolean enviarTransp = rdEnviarTransp.isSelected();
                boolean pagtoContaContabil = chkPagtoContaContabil.isSelected();

                // BAP chooses among four reports. The program report is used when a program radio
                // is on. The subelement report and the processed report are used for other
                // non-resource choices. The application report is used when rdModelo or rdRecurso
                // is on.
                if (!rdModelo.isSelected() && !rdRecurso.isSelected()) {
                    if (rdPrograma.isSelected() || rdProgramaEspecifico.isSelected()) {
                        // In the program branch condicao no longer lists organs. When a unit is
                        // chosen it becomes that unit's quoted id, and tdsUnidades tells the
                        // report whether to cover all units.
                        boolean tdsUnidades = true;
                        if (txtUnidadeAdm.getSelectedIndex() != -1) {
                            condicao = Util.quotarStr(((CampoValor) txtUnidadeAdm.getSelectedItem()).getId());
                            tdsUnidades = false;
                        }

                        if (radioPeriodo.isSelected()) {
                            // In period mode and is replaced so that it holds only the program
                            // filter, or nothing when no program is chosen. The date, resource and
                            // covid clauses built above are not passed in this case, and the dates
                            // reach the report through their own arguments.
                            and = txtPrograma.getSelectedIndex() != -1 ? "\nAND P.ID_PROGRAMA = " + Util.quotarStr(((CampoValor) txtPrograma.getSelectedItem()).getId()) + '\n' : "";
                            RptBalanceteProcessadaPrograma rpt = new RptBalanceteProcessadaPrograma(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected(), and);
                            rpt.setTodasUnidades(tdsUnidades);
                            rpt.setPagtoContaContabil(pagtoContaContabil);
                            rpt.exibirRelatorio();
                        } else {
                            RptBalanceteProcessadaPrograma rpt = new RptBalanceteProcessadaPrograma(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, and);
                            rpt.setTodasUnidades(tdsUnidades);
                            rpt.setPagtoContaContabil(pagtoContaContabil);
                            rpt.exibirRelatorio();
                        }
                    } else {
                        // Restricts rows to units whose parent is the chosen administrative unit.
                        // The organ list in condicao is kept alongside this filter.
                        if (txtUnidadeAdm.getSelectedIndex() != -1) {
                            and += "\nAND U.ID_PARENTE = " + Util.quotarStr(((CampoValor) txtUnidadeAdm.getSelectedItem()).getId());
                        }
                        if (rdSubelemento.isSelected()) {
                            if (radioPeriodo.isSelected()) {
                                RptBalanceteProcessadaSubelemento rpt = new RptBalanceteProcessadaSubelemento(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected(), and);
                                rpt.setPagtoContaContabil(pagtoContaContabil);
                                rpt.exibirRelatorio();
                            } else {
                                RptBalanceteProcessadaSubelemento rpt = new RptBalanceteProcessadaSubelemento(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, and);
                                rpt.setPagtoContaContabil(pagtoContaContabil);
                                rpt.exibirRelatorio();
                            }

                        } else {
                            if (radioPeriodo.isSelected()) {
                                RptBalanceteProcessada rpt = new RptBalanceteProcessada(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected(), and, condicao_elemento);
                                // The accumulated option sets setAnterior in both modes.
                                // setAcumulado is called only in month mode.
                                if (chkAcumulado.isSelected()) {
                                    rpt.setAnterior(true);
                                }
                                rpt.setPagtoContaContabil(pagtoContaContabil);
                                rpt.setEnviarTransp(rdEnviarTransp.isSelected());
                                rpt.exibirRelatorio();
                            } else {
                                // In month mode the transparency flag goes through the
                                // constructor, while the period-mode call above passes it with
                                // setEnviarTransp.
                                RptBalanceteProcessada rpt = new RptBalanceteProcessada(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, and, enviarTransp, condicao_elemento);
                                if (chkAcumulado.isSelected()) {
                                    rpt.setAnterior(true);
                                    rpt.setAcumulado(chkAcumulado.isSelected());
                                }
                                rpt.setPagtoContaContabil(pagtoContaContabil);
                                rpt.exibirRelatorio();
                            }


                        }
                    }

                } else {
                    if (radioPeriodo.isSelected()) {
                        RptBalanceteProcessadaAplicacao rpt = new RptBalanceteProcessadaAplicacao(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected(), and);
                        rpt.setPagtoContaContabil(pagtoContaContabil);
                        rpt.exibirRelatorio();
                    } else {
                        RptBalanceteProcessadaAplicacao rpt = new RptBalanceteProcessadaAplicacao(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, and);
                        rpt.setPagtoContaContabil(pagtoContaContabil);
                        rpt.exibirRelatorio();
                    }


                }


            } else if (tipo.equals("BAPO")) {
                if (radioPeriodo.isSelected()) {
                    RptBalanceteProcessada_orgao rpt = new RptBalanceteProcessada_orgao(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected());
                    rpt.exibirRelatorio();
                } else {
                    RptBalanceteProcessada_orgao rpt = new RptBalanceteProcessada_orgao(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao);
                    rpt.exibirRelatorio();
                }
            } else if (tipo.equals("BRP")) {
                if (radioPeriodo.isSelected()) {
                    RptBalanceteResto rpt = new RptBalanceteResto(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected());
                    rpt.exibirRelatorio();
                } else {
                    RptBalanceteResto rpt = new RptBalanceteResto(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao);
                    rpt.exibirRelatorio();
                }
            } else if (tipo.equals("BDA")) {
                if (radioPeriodo.isSelected()) {
                    // BDA wraps the organ list in an FH.ID_ORGAO IN clause before passing it. In
                    // month mode it passes null dates and false for the period flag instead of the
                    // field texts.
                    RptBalanceteAcao rpt = new RptBalanceteAcao(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), "\nAND FH.ID_ORGAO IN (" + condicao + ")", "", txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected());
                    rpt.exibirRelatorio();
                } else {
                    RptBalanceteAcao rpt = new RptBalanceteAcao(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), "\nAND FH.ID_ORGAO IN (" + condicao + ")", "", null, null, false);
                    rpt.exibirRelatorio();
                }


            } else if (tipo.equals("BAG")) {
                boolean pagtoContaContabil = chkPagtoContaContabil.isSelected();
                if (radioPeriodo.isSelected()) {
                    RptBalanceteGrupo rpt = new RptBalanceteGrupo(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected());
                    rpt.setPagtoContaContabil(pagtoContaContabil);
                    rpt.exibirRelatorio();
                } else {
                    RptBalanceteGrupo rpt = new RptBalanceteGrupo(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao);
                    rpt.setPagtoContaContabil(pagtoContaContabil);
                    rpt.exibirRelatorio();
                }

            } else if (tipo.equals("A12")) {
                // The annex reports take no exercise or month-name strings, only the month index,
                // organs, dates and period flag. A12 to A15 also take the transparency flag.
                RptBalanceteOrcamentario rpt = new RptBalanceteOrcamentario(this, acesso, visualizar, comboMes.getSelectedIndex(), condicao, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected(), rdEnviarTransp.isSelected());
                rpt.exibirRelatorio();
            } else if (tipo.equals("A13")) {
                RptBalanceteFinanceiro rpt = new RptBalanceteFinanceiro(acesso, visualizar, comboMes.getSelectedIndex(), condicao, this, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected(), rdEnviarTransp.isSelected());
                rpt.exibirRelatorio();

            } else if (tipo.equals("A14")) {

                // For exercises before 2013 the older patrimonial report is used. From 2013 on the
                // PCASP version is used. A15 applies the same split to the variation report.
                if (Global.exercicio < 2013) {
                    RptBalancetePatrimonial rpt = new RptBalancetePatrimonial(acesso, visualizar, comboMes.getSelectedIndex(), condicao, this, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected(), rdEnviarTransp.isSelected());
                    rpt.exibirRelatorio();
                } else {
                    RptPatrimonialPCASP rpt = new RptPatrimonialPCASP(acesso, visualizar, comboMes.getSelectedIndex(), condicao, this, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected(), rdEnviarTransp.isSelected());
                    rpt.exibirRelatorio();
                }




            } else if (tipo.equals("A14A")) {
                RptAnexoXIVa rpt = new RptAnexoXIVa(acesso, visualizar, comboMes.getSelectedIndex(), condicao, this, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected());
                rpt.exibirRelatorio();
            } else if (tipo.equals("A14B")) {
                RptAnexoXIVb rpt = new RptAnexoXIVb(acesso, visualizar, comboMes.getSelectedIndex(), condicao, this, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected());
                rpt.exibirRelatorio();

            } else if (tipo.equals("A15")) {

                if (Global.exercicio < 2013) {
                    RptBalanceteVariacao rpt = new RptBalanceteVariacao(acesso, visualizar, comboMes.getSelectedIndex(), condicao, this, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected(), rdEnviarTransp.isSelected());
                    rpt.exibirRelatorio();
                } else {
                    RptVariacaoPCASP rpt = new RptVariacaoPCASP(acesso, visualizar, comboMes.getSelectedIndex(), condicao, this, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected(), rdEnviarTransp.isSelected());
                    rpt.exibirRelatorio();
                }




            } else if (tipo.equals("BDE")) {
                RptBalanceteElemento rpt = new RptBalanceteElemento(acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, this, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected());
                rpt.exibirRelatorio();
            } else if (tipo.equals("BSE")) {
                RptBalanceteSubElemento rpt = new RptBalanceteSubElemento(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected());
                rpt.exibirRelatorio();
            } else if (tipo.equals("BSUA")) {
                RptBalanceteSubUA rpt = new RptBalanceteSubUA(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected());
                rpt.exibirRelatorio();

            } else if (tipo.equals("BSU")) {
                RptBalanceteSubUnidade rpt = new RptBalanceteSubUnidade(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected());
                rpt.exibirRelatorio();
            } else if (tipo.equals("BSR")) {
                RptBalanceteSubRecurso rpt = new RptBalanceteSubRecurso(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected());
                rpt.exibirRelatorio();
            } else if (tipo.equals("BSS")) {
                RptBalanceteSubFuncao rpt = new RptBalanceteSubFuncao(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected());
                rpt.exibirRelatorio();
            } else if (tipo.equals("BSF")) {
                // The "Completo" checkbox picks the complete ficha report. chkSuperavit,
                // relabelled for BSF, is passed to whichever ficha report is built.
                if (chkPlanoContabil.isSelected()) {
                    RptBalanceteFichaCompleto rpt = new RptBalanceteFichaCompleto(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, chkSuperavit.isSelected(), txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected());
                    rpt.exibirRelatorio();
                } else {
                    RptBalanceteFicha rpt = new RptBalanceteFicha(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, chkSuperavit.isSelected(), txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected());
                    rpt.exibirRelatorio();
                }
            } else if (tipo.equals("DR")) {
                RptDespesaReservada rpt = new RptDespesaReservada(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected());
                rpt.exibirRelatorio();
            } else if (tipo.equals("RAZ")) {
                RptBalanceteRazao rpt = new RptBalanceteRazao(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected());
                rpt.exibirRelatorio();
            } else if (tipo.equals("RZO")) {
                // With superavit checked, rows are limited to p.superavit = 'F' through setAnd,
                // and the report is flagged with setSuperavit.
                RptRazonete rpt = new RptRazonete(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, "RZO", txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected());
                if (chkSuperavit.isSelected()) {
                    String andSuperavit = "\nAND p.superavit = 'F' \n";
                    rpt.setAnd(andSuperavit);
                    rpt.setSuperavit(true);
                }
                rpt.exibirRelatorio();
            } else if (tipo.equals("EXE")) {
                RptBalanceteExecucao rpt = new RptBalanceteExecucao(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected());
                rpt.exibirRelatorio();
            } else if (tipo.equals("VER")) {
                RptBalanceteVerificacao rpt = new RptBalanceteVerificacao(acesso, visualizar, comboMes.getSelectedIndex(), condicao, this, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected());
                rpt.exibirRelatorio();

            } else if (tipo.equals("A16")) {
                RptBalanceteDividaFundada rpt = new RptBalanceteDividaFundada(this, acesso, visualizar, comboMes.getSelectedIndex(), condicao, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected());
                rpt.exibirRelatorio();

            } else if (tipo.equals("A17")) {
                RptBalanceteDividaFlutuante rpt = new RptBalanceteDividaFlutuante(this, acesso, visualizar, comboMes.getSelectedIndex(), condicao, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected());
                rpt.exibirRelatorio();

            } else if (tipo.equals("RZO_RO")) {
                RptTC01 rpt = new RptTC01(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected());
                rpt.exibirRelatorio();
            } else if (tipo.equals("BAR_RO")) {
                RptComparativoReceita rpt = new RptComparativoReceita(this, acesso, condicao, visualizar, comboMes.getSelectedIndex(), txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected());
                rpt.exibirRelatorio();
            } else if (tipo.equals("BAD_RO")) {
                RptBalanceteExecucaoRO rpt = new RptBalanceteExecucaoRO(this, acesso, visualizar, comboMes.getSelectedIndex(), Global.exercicio + "", comboMes.getSelectedItem().toString(), condicao, "RO",
                        txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected());
                rpt.exibirRelatorio();
            } else if (tipo.equals("ANEXO_19_RO")) {
                // This report receives the month label from getCampo instead of the index. It is
                // started with obterFonteDados rather than exibirRelatorio.
                RptLanctoPagto rpt = new RptLanctoPagto(this, acesso, "LISTAGEM GERAL DE PAGAMENTOS ORÇAMENTARIOS", ((CampoValor) comboMes.getSelectedItem()).getCampo(), txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected());
                rpt.obterFonteDados();
            } else if (tipo.equals("CONTRATO_RO")) {
                RptLicitacaoRO rpt = new RptLicitacaoRO(this, acesso, comboMes.getSelectedIndex(), Global.exercicio, "ROL DE CONTRATOS, LICITAÇÕES, JUSTIFICATIVAS DE DISPENSAS OU INEXIGIBILIDADE", condicao, txtDataInicio.getText(), txtDataFim.getText(), radioPeriodo.isSelected());
                rpt.exibirRelatorio();
            } else if (tipo.equals("RAZD")) {
                // In period mode RAZD rejects date fields that are blank after unmasking. It
                // returns before fechar, so the dialog stays open for correction.
                if (radioPeriodo.isSelected() && (Util.desmascarar(txtDataInicio.getMask(), txtDataInicio.getText()).trim().isEmpty()
                        || Util.desmascarar(txtDataFim.getMask(), txtDataFim.getText()).trim().isEmpty())) {
                    Util.mensagemAlerta("Data digitada inválida!");
                    return;
                }
                RptBalanceteRazaoDiario rpt = new RptBalanceteRazaoDiario(this, acesso, visualizar, comboMes.getSelectedIndex(), txtDataInicio.getText(), txtDataFim.getText(), Global.exercicio, comboMes.getSelectedItem().toString(), condicao, radioPeriodo.isSelected());
                rpt.exibirRelatorio();
            }
            // Reached after any branch, including a tipo that matched none. A validated run
            // therefore always closes the dialog, except for the RAZD return above.
            fechar();
        }

    }

    /**
     * Accepts a date typed as day, month, year, judging by the digits only. Everything except
     * digits and commas is stripped, and exactly eight characters must remain, read as ddMMyyyy.
     * For example, "29/02/2024" becomes 29022024 and is valid because 2024 is a leap year.
     * "31/04/2023" fails because April allows only 30 days. A blank or partly typed field gives
     * false.
     */
    public boolean validarData(String data) {
        String d1 = data.replaceAll("[^,0-9]", "");
        Integer ano = null;
        Integer mes = null;
        Integer dia = null;
        // The parts are extracted whenever at least eight characters remain. A longer string still
        // returns false below, because only the exact-length branch can return true.
        if (d1.trim().length() >= 8) {
            ano = Util.extrairInteiro((d1.substring(4, 8)));
            mes = Util.extrairInteiro((d1.substring(2, 4)));
            dia = Util.extrairInteiro((d1.substring(0, 2)));
        }
        // The nested negations reduce to this: the date is valid if it fits one of four cases. A
        // 31-day month needs a day from 1 to 31. A 30-day month needs 1 to 30. February needs 1 to
        // 29 in a leap year and 1 to 28 otherwise. Month 0 or 13 fits no case and returns false.
        if (d1.trim().length() == 8) {
            if (!((mes.equals(1) || mes.equals(3) || mes.equals(5) || mes.equals(7) || mes.equals(8) || mes.equals(10) || mes.equals(12))
                    && (dia >= 1 && dia <= 31))) {
                if (!((mes.equals(4) || mes.equals(6) || mes.equals(9) || mes.equals(11))
                        && (dia >= 1 && dia <= 30))) {
                    if (!((mes.equals(2) && anoBissexto(ano)
                            && (dia >= 1 && dia <= 29)))) {
                        if (!((mes.equals(2) && !anoBissexto(ano)
                                && (dia >= 1 && dia <= 28)))) {
                            return false;
                        }
                    }
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Gregorian leap-year rule. Because && binds tighter than ||, this reads as (divisible by 4
     * and not by 100) or divisible by 400. For example, 2024 and 2000 are leap years, and 1900 is
     * not.
     */
    public boolean anoBissexto(Integer ano) {
        return (ano % 4 == 0) && (ano % 100 != 0) || (ano % 400 == 0);
    }

    /**
     * Creates every widget and arranges the dialog in three regions: a header with title and icon,
     * a body with all options, and a footer with the three buttons. The optional controls are all
     * laid out here, and the constructor decides afterwards which of them stay visible.
     */
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        labSubTitulo = new JLabel();
        jLabel6 = new JLabel();
        jSeparator1 = new JSeparator();
        jPanel4 = new JPanel();
        jButton3 = new JButton();
        jButton2 = new JButton();
        jSeparator3 = new JSeparator();
        btnImprimir = new JButton();
        pnlCorpo = new JPanel();
        comboMes = new JComboBox<>();
        srcOrgao = new JScrollPane();
        jLabel3 = new JLabel();
        txtDataInicio = new EddyFormattedTextField();
        txtDataFim = new EddyFormattedTextField();
        radioMes = new JRadioButton();
        radioPeriodo = new JRadioButton();
        txtRecurso = new JComboBox<>();
        rdRecurso = new JRadioButton();
        rdModelo = new JRadioButton();
        txtUnidadeAdm = new JComboBox<>();
        labPorUnidadeAdm = new JLabel();
        chkSuperavit = new JCheckBox();
        rdSubelemento = new JRadioButton();
        chkPlanoContabil = new JCheckBox();
        chkAcumulado = new JCheckBox();
        chkModelo = new JCheckBox();
        ckFichaAtiva = new JCheckBox();
        rdPrograma = new JRadioButton();
        txtPrograma = new JComboBox<>();
        rdProgramaEspecifico = new JRadioButton();
        rdEnviarTransp = new JCheckBox();
        chkPagtoContaContabil = new JCheckBox();
        rdElementoEspecifico = new JRadioButton();
        txtElemento = new JComboBox<>();
        chkCovid = new JCheckBox();


        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Balancetes");
        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        labTitulo.setText("BALANCETES MENSAIS");

        labSubTitulo.setFont(new Font("Dialog", Font.PLAIN, 11));
        labSubTitulo.setText("Selecione o mês para impressão");

        // The icon is loaded from the classpath. getResource returns null if the image is missing,
        // and the ImageIcon constructor then throws.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(labSubTitulo))
                                .addPreferredGap(LayoutStyle.RELATED, 479, Short.MAX_VALUE).add(jLabel6).addContainerGap())
                        .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 705, Short.MAX_VALUE));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(
                                jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(LayoutStyle.RELATED).add(labSubTitulo, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE).add(0, 0, Short.MAX_VALUE)).add(jLabel6, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.UNRELATED).add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

        getContentPane().add(jPanel1, BorderLayout.PAGE_START);

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        jButton3.setBackground(new Color(250, 250, 250));
        jButton3.setFont(new Font("Dialog", Font.PLAIN, 11));
        jButton3.setMnemonic('C');
        jButton3.setText("F5 - Cancelar");
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton2.setBackground(new Color(250, 250, 250));
        jButton2.setFont(new Font("Dialog", Font.PLAIN, 11));
        jButton2.setMnemonic('O');
        // Preview and print differ only in the flag passed to ok. The captions name function keys,
        // but this method wires only mnemonics and action listeners.
        jButton2.setText("F7 - Visualizar");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));
        btnImprimir.setBackground(new Color(250, 250, 250));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jSeparator3)
                        .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                                .addContainerGap(392, Short.MAX_VALUE)
                                .add(btnImprimir)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jButton2)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jButton3)
                                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel4Layout.createSequentialGroup()
                                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                                .add(3, 3, 3)
                                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(jButton3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .add(jButton2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );

        getContentPane().add(jPanel4, BorderLayout.PAGE_END);

        pnlCorpo.setBackground(new Color(255, 255, 255));
        comboMes.setBackground(new Color(254, 254, 254));
        comboMes.setFont(new Font("Dialog", Font.PLAIN, 11));
        // This placeholder model holds plain strings. preencherMes replaces all of it with
        // CampoValor items whose ids match their positions.
        comboMes.setModel(new DefaultComboBoxModel<>(new String[]{"JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO"}));

        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel3.setText("à");

        txtDataInicio.setForeground(new Color(0, 0, 255));
        txtDataInicio.setFont(new Font("Dialog", Font.BOLD, 11));

        // Both date fields use the dd/MM/yyyy mask that validarData and RAZD's emptiness check
        // expect.
        txtDataInicio.setMask("##/##/####");
        txtDataInicio.setName("");

        txtDataFim.setForeground(new Color(0, 0, 255));
        txtDataFim.setFont(new Font("Dialog", Font.BOLD, 11));

        txtDataFim.setMask("##/##/####");
        txtDataFim.setName("");

        radioMes.setBackground(new Color(255, 255, 255));
        // buttonGroup1 makes month mode and period mode mutually exclusive. Month mode is selected
        // by default.
        buttonGroup1.add(radioMes);
        radioMes.setFont(new Font("Dialog", Font.PLAIN, 11));
        radioMes.setSelected(true);
        radioMes.setText("Por mês:");
        radioMes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                radioMesActionPerformed(evt);
            }
        });

        radioPeriodo.setBackground(new Color(255, 255, 255));
        buttonGroup1.add(radioPeriodo);
        radioPeriodo.setFont(new Font("Dialog", Font.PLAIN, 11));
        radioPeriodo.setText("Por periodo:");
        radioPeriodo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                radioPeriodoActionPerformed(evt);
            }
        });

        rdRecurso.setBackground(new Color(255, 255, 255));
        // buttonGroup2 holds every option radio: resource, source, subelement, program, specific
        // program and specific element. Only one grouping or filter can be active at a time, which
        // the branches in ok rely on.
        buttonGroup2.add(rdRecurso);
        rdRecurso.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdRecurso.setText("Somente o Recurso:");
        rdRecurso.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdRecursoActionPerformed(evt);
            }
        });

        rdModelo.setBackground(new Color(255, 255, 255));
        buttonGroup2.add(rdModelo);
        rdModelo.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdModelo.setText("Por Fonte de Recurso");
        rdModelo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdModeloActionPerformed(evt);
            }
        });

        txtUnidadeAdm.setFont(new Font("SansSerif", Font.PLAIN, 11));

        labPorUnidadeAdm.setFont(new Font("Dialog", Font.PLAIN, 11));
        labPorUnidadeAdm.setText("Por Unidade Adminstrativa");

        chkSuperavit.setBackground(new Color(255, 255, 255));
        chkSuperavit.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkSuperavit.setText("Superávit Financeiro");
        chkSuperavit.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkSuperavit.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                chkSuperavitKeyPressed(evt);
            }
        });

        rdSubelemento.setBackground(new Color(255, 255, 255));
        buttonGroup2.add(rdSubelemento);
        rdSubelemento.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdSubelemento.setText("Visualizar subelemento");
        rdSubelemento.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdSubelementoActionPerformed(evt);
            }
        });

        chkPlanoContabil.setBackground(new Color(255, 255, 255));
        chkPlanoContabil.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkPlanoContabil.setText("Plano Contábil");
        chkPlanoContabil.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkPlanoContabil.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkPlanoContabilActionPerformed(evt);
            }
        });
        chkPlanoContabil.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                chkPlanoContabilKeyPressed(evt);
            }
        });

        chkAcumulado.setBackground(new Color(255, 255, 255));
        chkAcumulado.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkAcumulado.setText("Dotação Inicial - Acumulado");
        chkAcumulado.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAcumulado.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                chkAcumuladoKeyPressed(evt);
            }
        });

        chkModelo.setBackground(new Color(255, 255, 255));
        chkModelo.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkModelo.setText("Modelo 2 ");
        chkModelo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkModelo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                chkModeloKeyPressed(evt);
            }
        });

        ckFichaAtiva.setBackground(new Color(255, 255, 255));
        ckFichaAtiva.setFont(new Font("Dialog", Font.PLAIN, 11));
        ckFichaAtiva.setText("Somente Fichas Extras Ativas");

        rdPrograma.setBackground(new Color(255, 255, 255));
        buttonGroup2.add(rdPrograma);
        rdPrograma.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdPrograma.setText("Por Programa");
        rdPrograma.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdProgramaActionPerformed(evt);
            }
        });

        rdProgramaEspecifico.setBackground(new Color(255, 255, 255));
        buttonGroup2.add(rdProgramaEspecifico);
        rdProgramaEspecifico.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdProgramaEspecifico.setText("Somente o Programa:");
        rdProgramaEspecifico.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdProgramaEspecificoActionPerformed(evt);
            }
        });

        rdEnviarTransp.setBackground(new Color(255, 255, 255));
        rdEnviarTransp.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdEnviarTransp.setText("Enviar Transparência");
        // Both mouse and keyboard events on the transparency checkbox call alterarChecks, so
        // either way of checking it resets the other options.
        rdEnviarTransp.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                rdEnviarTranspMouseClicked(evt);
            }
        });
        rdEnviarTransp.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                rdEnviarTranspKeyPressed(evt);
            }
        });

        chkPagtoContaContabil.setBackground(new Color(255, 255, 255));
        chkPagtoContaContabil.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkPagtoContaContabil.setText("Pagamento pela Conta Contábil");

        rdElementoEspecifico.setBackground(new Color(255, 255, 255));
        buttonGroup2.add(rdElementoEspecifico);
        rdElementoEspecifico.setFont(new Font("Dialog", Font.PLAIN, 11));
        rdElementoEspecifico.setText("Somente o Elemento");
        rdElementoEspecifico.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdElementoEspecificoActionPerformed(evt);
            }
        });

        chkCovid.setBackground(new Color(255, 255, 255));
        chkCovid.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkCovid.setText("Covid-19");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(rdModelo)
                                                        .add(rdSubelemento))
                                                .add(32, 32, 32)
                                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(txtRecurso, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                                .add(rdRecurso)
                                                                .add(0, 0, Short.MAX_VALUE))))
                                        .add(GroupLayout.TRAILING, srcOrgao)
                                        .add(txtUnidadeAdm, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                                        .add(radioMes)
                                                                        .add(radioPeriodo))
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                                                .add(txtDataInicio, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                                .add(jLabel3, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                                .add(txtDataFim, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                                        .add(comboMes, GroupLayout.PREFERRED_SIZE, 223, GroupLayout.PREFERRED_SIZE))
                                                        )
                                                        .add(labPorUnidadeAdm))
                                                .addPreferredGap(LayoutStyle.UNRELATED)
                                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                                        .add(chkSuperavit)
                                                        .add(chkPlanoContabil, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .add(chkAcumulado)
                                                        .add(chkModelo, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                                                        .add(rdEnviarTransp)
                                                        .add(ckFichaAtiva, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .add(chkPagtoContaContabil, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                .add(0, 139, Short.MAX_VALUE))
                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                                .add(rdPrograma)
                                                                .add(chkCovid)
                                                )
                                                .add(85, 85, 85)
                                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                                .add(txtPrograma, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .add(txtElemento, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .add(pnlCorpoLayout.createSequentialGroup()
                                                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                                                .add(rdProgramaEspecifico)
                                                                                .add(rdElementoEspecifico))
                                                                        .add(0, 0, Short.MAX_VALUE)))))
                                .addContainerGap()));
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .add(11, 11, 11)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                                        .add(radioMes)
                                                        .add(comboMes, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                                                .add(16, 16, 16)
                                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                                        .add(radioPeriodo)
                                                        .add(txtDataInicio, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                                        .add(txtDataFim, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                                        .add(jLabel3))
                                        )
                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(chkSuperavit)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(chkPlanoContabil)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(chkAcumulado)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(chkModelo)))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(chkPagtoContaContabil)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(ckFichaAtiva)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(rdEnviarTransp)
                                        .add(labPorUnidadeAdm, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtUnidadeAdm, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(srcOrgao, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(rdRecurso)
                                        .add(rdModelo))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(rdSubelemento)
                                        .add(txtRecurso, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(rdProgramaEspecifico)
                                        .add(rdPrograma))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(txtPrograma, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                        .add(chkCovid))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(rdElementoEspecifico)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtElemento, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    private void jButton3ActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void jButton2ActionPerformed(ActionEvent evt) {
        ok(true);
    }

    /**
     * Each option handler enables only the combo that its radio uses and disables the others. A
     * previously chosen item stays in a disabled combo, but ok only reads a combo when its radio
     * is selected.
     */
    private void rdModeloActionPerformed(ActionEvent evt) {
        txtRecurso.setEnabled(false);
        txtPrograma.setEnabled(false);
        txtElemento.setEnabled(false);
    }

    /**
     * Enables the resource combo, the only place it is enabled after the constructor disables it.
     */
    private void rdRecursoActionPerformed(ActionEvent evt) {
        txtRecurso.setEnabled(true);
        txtPrograma.setEnabled(false);
        txtElemento.setEnabled(false);
    }

    private void chkSuperavitKeyPressed(KeyEvent evt) {
    }

    private void rdSubelementoActionPerformed(ActionEvent evt) {
        txtRecurso.setEnabled(false);
        txtPrograma.setEnabled(false);
        txtElemento.setEnabled(false);
    }

    private void chkPlanoContabilKeyPressed(KeyEvent evt) {
    }

    private void chkAcumuladoKeyPressed(KeyEvent evt) {
    }

    private void chkPlanoContabilActionPerformed(ActionEvent evt) {

    }

    private void chkModeloKeyPressed(KeyEvent evt) {
    }

    /**
     * The button group already enforces exclusivity. These handlers set both radios explicitly
     * anyway, and they do not change whether the date fields are enabled.
     */
    private void radioPeriodoActionPerformed(ActionEvent evt) {
        radioMes.setSelected(false);
        radioPeriodo.setSelected(true);



    }

    private void radioMesActionPerformed(ActionEvent evt) {
        radioPeriodo.setSelected(false);
        radioMes.setSelected(true);


    }

    /**
     * The specific-program radio enables its combo. The plain program radio leaves it disabled and
     * lets ok report on all programs.
     */
    private void rdProgramaEspecificoActionPerformed(ActionEvent evt) {
        txtPrograma.setEnabled(true);
        txtElemento.setEnabled(false);
        txtRecurso.setEnabled(false);
    }

    private void rdEnviarTranspKeyPressed(KeyEvent evt) {
        alterarChecks();
    }

    private void rdEnviarTranspMouseClicked(MouseEvent evt) {
        alterarChecks();
    }

    /**
     * Used by BAP for an expense element and by BAR for a revenue prefix. ok reads txtElemento
     * only while this radio is selected.
     */
    private void rdElementoEspecificoActionPerformed(ActionEvent evt) {
        txtElemento.setEnabled(true);
        txtRecurso.setEnabled(false);
        txtPrograma.setEnabled(false);
    }

    private void rdProgramaActionPerformed(ActionEvent e) {
        txtRecurso.setEnabled(false);
        txtPrograma.setEnabled(false);
        txtElemento.setEnabled(false);
    }

    /**
     * When transparency is checked, all optional checkboxes are cleared, every option radio is
     * deselected and month mode is forced. Clearing buttonGroup1 first and then selecting radioMes
     * leaves period mode off. Nothing happens when the box is unchecked.
     */
    private void alterarChecks() {
        if (rdEnviarTransp.isSelected()) {
            radioPeriodo.setSelected(false);
            ckFichaAtiva.setSelected(false);
            chkModelo.setSelected(false);
            chkPlanoContabil.setSelected(false);
            chkSuperavit.setSelected(false);
            chkAcumulado.setSelected(false);
            buttonGroup1.clearSelection();
            buttonGroup2.clearSelection();
            radioMes.setSelected(true);
        }
    }

    private JButton btnImprimir;
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private JCheckBox chkAcumulado;
    private JCheckBox chkCovid;
    private JCheckBox chkModelo;
    private JCheckBox chkPagtoContaContabil;
    private JCheckBox chkPlanoContabil;
    private JCheckBox chkSuperavit;
    private JCheckBox ckFichaAtiva;
    private JComboBox comboMes;
    private JButton jButton2;
    private JButton jButton3;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labPorUnidadeAdm;
    private JLabel labSubTitulo;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton radioMes;
    private JRadioButton radioPeriodo;
    private JRadioButton rdElementoEspecifico;
    private JCheckBox rdEnviarTransp;
    private JRadioButton rdModelo;
    private JRadioButton rdPrograma;
    private JRadioButton rdProgramaEspecifico;
    private JRadioButton rdRecurso;
    private JRadioButton rdSubelemento;
    private JScrollPane srcOrgao;
    private EddyFormattedTextField txtDataFim;
    private EddyFormattedTextField txtDataInicio;
    private JComboBox txtElemento;
    private JComboBox txtPrograma;
    private JComboBox txtRecurso;
    private JComboBox txtUnidadeAdm;
    /**
     * Database access supplied by the caller. The fill methods query through it, and every report
     * constructor in ok receives it.
     */
    private Acesso acesso;
}
