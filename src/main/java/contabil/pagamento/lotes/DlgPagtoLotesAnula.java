/*
 * Shows a window for annulling payments in batch. The user types an empenho range, the window
 * loads the matching payments into a checkbox table, and the user checks rows and fills in a date,
 * a bank account and a document before confirming. Loading and saving both go through
 * PagtoLotesOrcamentarioAnula: first only to get the query SQL, and later, from the Anular button,
 * to check the cash book and run the annulment over the checked rows. The table rows are the
 * shared state: the filter writes them, clicks and the mark/unmark links change column 0, and
 * linhasSelecionadas turns checked rows into EmpenhoAnularPagto objects for the total and for
 * validation. Closing through Cancelar or through the window frame both reach fechar, which
 * disposes the frame and then runs the caller's callback.
 */
package contabil.pagamento.lotes;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.modelo.tabela.ModeloTeclas;
import eddydata.modelo.tabela.StatusTabela;

import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

public class DlgPagtoLotesAnula extends JFrame {

    /**
     * Database access handed in by the caller; every query here uses it, and it is passed on to
     * PagtoLotesOrcamentarioAnula.
     */
    private Acesso acesso;
    /**
     * Annulment helper, created only when Anular passes every validation. It is kept so that
     * Cancelar can ask it to stop through setCancelar(true), and it stays null until then, which
     * is why Cancelar checks for null.
     */
    private PagtoLotesOrcamentarioAnula anlPgoOrc;
    /**
     * Model behind the table. Its columns are fixed in iniciarTabelaPagtoLoteAnula, and the column
     * indexes 0 to 8 used by the filter, by linhasSelecionadas and by marcarRegistros must stay in
     * step with that order.
     */
    private EddyTableModel mdlPagtoLote;
    /**
     * Expense type received in the constructor; it is passed, with its sub type, both to the query
     * and to the annulment helper.
     */
    private String tipo_despesa;
    /**
     * Sub type derived from tipo_despesa by Funcao.getTipoDespesaSubEmpenho; setTipoDespesa writes
     * both fields together, so they stay consistent.
     */
    private String tipo_despesa_sub;
    /**
     * Optional action run after the frame is disposed; it may be null.
     */
    private Callback callback;

    /**
     * Constructor
     */
    public DlgPagtoLotesAnula(Acesso acesso,String tipoDespesa, Callback callback) {
        this.acesso = acesso;
        // initComponents must run first, because preencherConta fills txtConta and the table setup
        // installs its model into tblPagtoLoteAnula, and both components are created there.
        initComponents();
        preencherConta();
        iniciarTabelaPagtoLoteAnula();
        // The expense type is stored after the table exists and before any filter can run, since
        // filtering only happens on later user events.
        setTipoDespesa(tipoDespesa);
        // The progress bar starts hidden; limparCampos hides it again on reset.
        this.progresso.setVisible(false);
        // The callback is assigned last; fechar checks it for null, so a null callback simply
        // means nothing runs on close.
        this.callback = callback;

    }

    /**
     * Stores the expense type and derives its sub type; the filter and the Anular button both read
     * these two fields.
     */
    private void setTipoDespesa(String tipoDespesa) {

        tipo_despesa = tipoDespesa;
        tipo_despesa_sub = Funcao.getTipoDespesaSubEmpenho(tipoDespesa);
    }

    /**
     * Reloads the table with the payments of the typed empenho range and refreshes the total. Both
     * fields must parse as integers. Otherwise the table is emptied, and an alert is shown only
     * when msg is true (the Filtrar link); the focus-lost handlers pass false, so leaving a blank
     * field stays silent.
     */
    private void filtrarPagtoLotesAnula(boolean msg) {

        if (Util.isInteger(txtEmpenho1.getText()) && Util.isInteger(txtEmpenho2.getText())) {
            try {
                // Old rows are cleared before the query, so a failed or empty query never leaves
                // stale rows from an earlier range.
                mdlPagtoLote.clearRows();

                List<EmpenhoAnularPagto> listaEmp = new ArrayList<EmpenhoAnularPagto>();//Uma List vazia pois aki recebe empenhos selecionados, no caso nao foi selecionado Empenho nenhum
                // The helper is built here only to produce the query SQL; the range ends, a 0 and
                // both expense types are passed to getSqlConsulta.
                PagtoLotesOrcamentarioAnula pagtoLotesOrcAnula = new PagtoLotesOrcamentarioAnula(acesso, this, listaEmp, tipo_despesa, tipo_despesa_sub);
                ResultSet rs = acesso.getQuery(pagtoLotesOrcAnula.getSqlConsulta(Integer.valueOf(txtEmpenho1.getText()),
                        Integer.valueOf(txtEmpenho2.getText()), 0, tipo_despesa, tipo_despesa_sub));

                // Each result row becomes one table row, with columns 1 to 8 filled in the same
                // order that linhasSelecionadas reads them back.
                while (rs.next()) {

                    EddyTableModel.Row r = mdlPagtoLote.addRow();

                    r.setCellData(1, rs.getInt("EMPENHO"));
                    r.setCellData(2, rs.getInt("SUBEMP"));
                    // The SQL date is stored already converted to Brazilian text, which
                    // isDataValida later parses with parseBrStrToDate.
                    r.setCellData(3, Util.parseSqlToBrDate(rs.getString("DATA")));
                    r.setCellData(4, rs.getString("ID_RECURSO"));
                    // The queried VALOR is negated for display, so a stored -150.00 shows as
                    // 150.00 to annul. The total adds these displayed values as they are.
                    r.setCellData(5, rs.getDouble("VALOR") * -1);
                    // The retention column is filled by a separate query for each row, keyed on
                    // the regemepenho column of the result.
                    r.setCellData(6, somarRetencao(rs.getInt("regemepenho")));
                    // The history text is the NOME column with "ANULAÇÃO " in front of it.
                    r.setCellData(7, "ANULAÇÃO " + rs.getString("NOME"));
                    r.setCellData(8, rs.getString("ADIANTAMENTO"));
                    // Every loaded row starts checked and only column 0 is made editable, so a
                    // fresh filter selects all payments until the user unchecks some.
                    r.setCellData(0, true);
                    r.getCell(0).setEditable(true);

                }

                //Dispara Evento
                mdlPagtoLote.fireTableDataChanged();

                rs.close();
                //Calcula o Valor do pagamento a partir da seleção do usuário
                this.txtValorTotal.setText(Util.truncarValor(calcularValorSelecionados(false), 2) + "");

            } catch (Exception ex) {
                // Any exception while querying or filling rows ends in one generic error message;
                // rows already added stay in the model.
                Util.mensagemErro("Erro ao verificar pagamentos a serem anulados");
                ex.printStackTrace();
            }

        } else {
            // An invalid or blank range empties the table even when the call comes silently from
            // focus loss.
            mdlPagtoLote.clearRows();
            if (msg) {
                Util.mensagemAlerta("Empenhos De/Até devem ser informados.");
            }
        }
    }

    /**
     * Returns the sum of retention values for one regempenho in the current exercise and organ, or
     * 0.0 when the query yields no row. Only retentions on liquidations with anulacao 'N' are
     * counted, and only those whose liquidation id is at least the highest annulled liquidation id
     * of the same regempenho. If none is annulled, coalesce falls back to the row's own id, so the
     * condition holds. Example: with liquidations 5 and 9 annulled, retentions on 3 or 7 are
     * ignored and only those on non-annulled liquidations above 9 are summed.
     */
    private double somarRetencao(int idregEmp) {

        String sql = "SELECT SUM(R.VALOR) FROM CONTABIL_RETENCAO R \n"
                + "inner join contabil_liquidacao l on l.id_liquidacao = r.id_liquidacao"
                + " WHERE R.ID_REGEMPENHO = " + idregEmp + " AND R.ID_EXERCICIO = " + Global.exercicio
                + " AND R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\n and l.anulacao = 'N' and R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL "
                + "where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO = 'S'), R.ID_LIQUIDACAO)";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {

            return qry.getDouble(1);
        }
        return 0.0;
    }

    /**
     * Sums the displayed Valor a Anular of every checked row. With no checked rows it returns 0,
     * and it alerts the user only when msg is true; the table click listener passes true, while
     * the filter and mark/unmark pass false. Example: checked rows of 100.00 and 50.25 give
     * 150.25, which callers show after truncarValor cuts it to two decimals.
     */
    private double calcularValorSelecionados(boolean msg) {

        List<EmpenhoAnularPagto> empenhosSelecionados = linhasSelecionadas();

        if (empenhosSelecionados.isEmpty()) {
            if (msg) {
                Util.mensagemAlerta("Selecione os empenhos!");
            }
            return 0;
        }

        double valorTotal = 0;
        for (EmpenhoAnularPagto e : empenhosSelecionados) {
            valorTotal += e.getValorAnular();
        }

        return valorTotal;
    }

    /**
     * Builds one EmpenhoAnularPagto per checked row, in table order, converting columns 1 to 8
     * with the Util.extrair methods. Column 0 must hold a Boolean in every row, which the filter
     * and marcarRegistros set. An empty model gives an empty list, which both Anular and the total
     * treat as nothing selected.
     */
    private List<EmpenhoAnularPagto> linhasSelecionadas() {

        List<EmpenhoAnularPagto> cvs = new ArrayList<EmpenhoAnularPagto>();
        if (mdlPagtoLote.getRowCount() > 0) {
            for (int i = 0; i < mdlPagtoLote.getRowCount(); i++) {

                if ((boolean) mdlPagtoLote.getRow(i).getCell(0).getData() == true) {
                    EmpenhoAnularPagto ep = new EmpenhoAnularPagto();

                    int idEmpenho = Util.extrairInteiro(mdlPagtoLote.getRow(i).getCell(1).getData());
                    int SubEmpenho = Util.extrairInteiro(mdlPagtoLote.getRow(i).getCell(2).getData());
                    // Column 3 holds the Brazilian date text shown to the user, so dataRef keeps
                    // the form that isDataValida parses.
                    String dataRef = Util.extrairStr(mdlPagtoLote.getRow(i).getCell(3).getData());
                    String recurso = Util.extrairStr(mdlPagtoLote.getRow(i).getCell(4).getData());
                    double valor_anular = Util.extrairDouble(mdlPagtoLote.getRow(i).getCell(5).getData());
                    double valor_ret = Util.extrairDouble(mdlPagtoLote.getRow(i).getCell(6).getData());
                    String historico = Util.extrairStr(mdlPagtoLote.getRow(i).getCell(7).getData());
                    // The Adiant. text is copied as it is; validarAdiantamentos compares it with
                    // "S".
                    String adianta = Util.extrairStr(mdlPagtoLote.getRow(i).getCell(8).getData());

                    ep.setId_empenho(idEmpenho);
                    ep.setId_numSubEmp(SubEmpenho);
                    ep.setDataRef(dataRef);
                    ep.setRecurso(recurso);
                    ep.setValorAnular(valor_anular);
                    ep.setValorRetencao(valor_ret);
                    ep.setHistorico(historico);
                    ep.setAdiantamento(adianta);
                    cvs.add(ep);
                }
            }
        }
        return cvs;
    }

    /**
     * Creates the nine-column model (a checkbox plus eight data columns), installs it on the
     * table, sets renderers and widths, and hooks up keyboard handling and the click listener. The
     * column positions set here define the indexes used everywhere else in the class.
     */
    private void iniciarTabelaPagtoLoteAnula() {

        mdlPagtoLote = new EddyTableModel();
        EddyTableModel.Column c = new EddyTableModel.Column();

        // Column 0 is declared VARCHAR but holds Boolean values; below, its renderer and editor
        // are replaced with the table's Boolean ones so it shows as a checkbox.
        c.setColumn("#");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);

        mdlPagtoLote.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Empenho");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.INTEGER);
        mdlPagtoLote.addColumn(c);


        c = new EddyTableModel.Column();
        c.setColumn("Num./Sub.");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.INTEGER);
        mdlPagtoLote.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data Referência");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mdlPagtoLote.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Fonte Recurso");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mdlPagtoLote.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor a Anular");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.DOUBLE);

        mdlPagtoLote.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Retenção");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.DOUBLE);

        mdlPagtoLote.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Histórico");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mdlPagtoLote.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Adiant.");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mdlPagtoLote.addColumn(c);

        // Setting the model replaces the empty placeholder model from initComponents and rebuilds
        // the column model, so renderers and widths must be applied after this line.
        tblPagtoLoteAnula.setModel(mdlPagtoLote);

        // One width per column, in model order. A column added above needs a matching entry here,
        // or the loop below reads past the end of the array.
        int[] tamanhoColunas = {40, 60, 60, 100, 100, 90, 80, 220, 40};

        for (int i = 0; i < tblPagtoLoteAnula.getColumnModel().getColumnCount(); i++) {
            if (i == 0) {
                // Column 0 uses the JTable default Boolean renderer and editor, which draw and
                // toggle a checkbox; every other column uses an EddyTableCellRenderer.
                tblPagtoLoteAnula.getColumnModel().getColumn(i).setCellRenderer(tblPagtoLoteAnula.getDefaultRenderer(Boolean.class));
                tblPagtoLoteAnula.getColumnModel().getColumn(i).setCellEditor(tblPagtoLoteAnula.getDefaultEditor(Boolean.class));
            } else {
                tblPagtoLoteAnula.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());

            }
            tblPagtoLoteAnula.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        // The key model is an instance field, initialized before the constructor body runs, so it
        // is already built when it is installed here.
        modeloTeclasPagtoLoteAnula.instalar(tblPagtoLoteAnula);

        addEventoClickTable();
    }

    /**
     * Every mouse click on the table recomputes the total with msg true, so a click that leaves no
     * checked row shows "Selecione os empenhos!" and rewrites the total.
     */
    private void addEventoClickTable() {
        tblPagtoLoteAnula.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                txtValorTotal.setText(Util.truncarValor(calcularValorSelecionados(true), 2) + "");
            }
        });
    }
    //Apenas usado para navegação e cancelamento
    private ModeloTeclas modeloTeclasPagtoLoteAnula = new ModeloTeclas() {

        // The key model keeps the table in navigation: alter, cancel, insert and remove return the
        // current status unchanged, so those keys never add, edit or delete rows.
        @Override
        public StatusTabela alterar() {
            return modeloTeclasPagtoLoteAnula.getStatusTabela();
        }

        @Override
        public StatusTabela cancelar() {
            return modeloTeclasPagtoLoteAnula.getStatusTabela();
        }

        @Override
        public StatusTabela inserir() {
            return modeloTeclasPagtoLoteAnula.getStatusTabela();
        }

        @Override
        public StatusTabela remover() {
            return modeloTeclasPagtoLoteAnula.getStatusTabela();
        }

        // Saving commits an open cell edit, such as a checkbox being toggled, so the model holds
        // the final value; it then forces navigation status.
        @Override
        public StatusTabela salvar() {
            if (tblPagtoLoteAnula.getCellEditor() != null) {
                tblPagtoLoteAnula.getCellEditor().stopCellEditing();
            }

            return StatusTabela.NAVEGACAO;
        }

        // Delegates to the base class only when the status actually changes. The switch has only a
        // default branch, so every new status is handled the same way.
        @Override
        public void setStatusTabela(StatusTabela statusTabela) {
            if (statusTabela != getStatusTabela()) {
                switch (statusTabela) {

                    default:
                        super.setStatusTabela(statusTabela);
                }
            }
        }
    };

    /**
     * Sets column 0 of every row to marcar, repaints the table and recomputes the total silently.
     * With no rows it does nothing, and the total field keeps its text.
     */
    private void marcarRegistros(boolean marcar) {

        if (mdlPagtoLote.getRowCount() > 0) {
            for (int i = 0; i < mdlPagtoLote.getRowCount(); i++) {
                mdlPagtoLote.getRow(i).getCell(0).setData(marcar);
            }

            mdlPagtoLote.fireTableDataChanged();

            this.txtValorTotal.setText(Util.truncarValor(calcularValorSelecionados(false), 2) + "");
        }

    }

    /**
     * Looks up the regempenho id of an empenho in the current exercise, narrowing by numero only
     * when subEmp is positive, and returns the first column of the first result row. Example:
     * empenho 120 with subEmp 0 queries by exercise and empenho alone, while subEmp 2 adds "and
     * emp.numero = 2". The first row is read without any check, so at least one matching row is
     * required.
     */
    private int getId_regEmpenho(int empenho, int subEmp) {

        String sql = "select emp.id_regempenho from contabil_empenho emp\n"
                + "where emp.id_exercicio = " + Global.exercicio + "\n"
                + "and emp.id_empenho = " + empenho
                + "\n";
        if (subEmp > 0) {
            sql += "and emp.numero = " + subEmp;
        }
        return Util.extrairInteiro(acesso.getMatrizPura(sql).get(0)[0]);

    }

    /**
     * Plain holder for one checked table row. linhasSelecionadas creates it, and the resulting
     * list goes to validation, to the total and to PagtoLotesOrcamentarioAnula. It is an inner,
     * non-static class, so each instance belongs to a dialog instance.
     */
    public class EmpenhoAnularPagto {

        int id_empenho;
        int id_numSubEmp;
        String dataRef;
        String recurso;
        /**
         * Holds the displayed amount, which is the stored VALOR negated by the filter.
         */
        double valorAnular;
        double valorRetencao;
        String historico;
        /**
         * Holds the Adiant. column text; validarAdiantamentos treats only "S" as an adiantamento.
         */
        String adiantamento;

        public int getId_empenho() {
            return id_empenho;
        }

        public void setId_empenho(int id_empenho) {
            this.id_empenho = id_empenho;
        }

        public int getId_numSubEmp() {
            return id_numSubEmp;
        }

        public void setId_numSubEmp(int id_numSubEmp) {
            this.id_numSubEmp = id_numSubEmp;
        }

        public String getDataRef() {
            return dataRef;
        }

        public void setDataRef(String dataRef) {
            this.dataRef = dataRef;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

        public double getValorAnular() {
            return valorAnular;
        }

        public void setValorAnular(double valorAnular) {
            this.valorAnular = valorAnular;
        }

        public double getValorRetencao() {
            return valorRetencao;
        }

        public void setValorRetencao(double valorRetencao) {
            this.valorRetencao = valorRetencao;
        }

        public String getHistorico() {
            return historico;
        }

        public void setHistorico(String historico) {
            this.historico = historico;
        }

        public String getAdiantamento() {
            return adiantamento;
        }

        public void setAdiantamento(String adiantamento) {
            this.adiantamento = adiantamento;
        }

    }

    /**
     * Builds and lays out all Swing components and wires their listeners to the handler methods
     * below. It must run before any other method touches a component field.
     */
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel6 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnAnular = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        lblDesmTodos = new componente.EddyLinkLabel();
        jLabel1 = new javax.swing.JLabel();
        txtEmpenho1 = new componente.EddyFormattedTextField();
        jLabel2 = new javax.swing.JLabel();
        txtEmpenho2 = new componente.EddyFormattedTextField();
        progresso = new javax.swing.JProgressBar();
        txtData = new componente.EddyFormattedTextField();
        jLabel16 = new javax.swing.JLabel();
        txtConta = new javax.swing.JComboBox<>();
        txtCodConta = new componente.EddyFormattedTextField();
        jLabel36 = new javax.swing.JLabel();
        txtDocumento = new javax.swing.JTextField();
        jLabel38 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblPagtoLoteAnula = new javax.swing.JTable();
        txtValorTotal = new componente.EddyFormattedTextField();
        jLabel39 = new javax.swing.JLabel();
        lblAnulaLotes = new componente.EddyLinkLabel();
        lblMarcarTodos = new componente.EddyLinkLabel();

        // Closing disposes the frame, and the window-closed listener then goes into fechar, the
        // same path Cancelar uses, so the callback also runs when the user closes the frame
        // directly.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Anulação de Pagamentos por Lotes");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14)); // NOI18N
        labTitulo.setText("Anulação de Pagamentos Por Lotes");

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/atualizar2_48.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(labTitulo)
                        .add(531, 531, 531)
                        .add(jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 48, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 836, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(0, 15, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 43, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(140, 140, 140))
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new java.awt.Color(250, 250, 250));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnAnular.setBackground(new java.awt.Color(250, 250, 250));
        btnAnular.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnAnular.setMnemonic('O');
        btnAnular.setText("Anular");
        btnAnular.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAnularActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(533, 533, 533)
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 318, Short.MAX_VALUE))
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnAnular)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(0, 0, Short.MAX_VALUE)
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnAnular, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(16, 16, 16))
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        lblDesmTodos.setBackground(new java.awt.Color(255, 255, 255));
        lblDesmTodos.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/action_delete.png"))); // NOI18N
        lblDesmTodos.setText("Desmarcar todos");
        lblDesmTodos.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 9)); // NOI18N
        lblDesmTodos.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblDesmTodosMouseClicked(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel1.setText("Empenho De:");

        txtEmpenho1.setForeground(new java.awt.Color(0, 0, 255));
        txtEmpenho1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtEmpenho1.setName(""); // NOI18N
        // Leaving either range field triggers a silent reload of the table.
        txtEmpenho1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtEmpenho1FocusLost(evt);
            }
        });
        txtEmpenho1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtEmpenho1KeyPressed(evt);
            }
        });

        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel2.setText("Até");

        txtEmpenho2.setForeground(new java.awt.Color(0, 0, 255));
        txtEmpenho2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtEmpenho2.setName(""); // NOI18N
        txtEmpenho2.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtEmpenho2FocusLost(evt);
            }
        });

        progresso.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N

        txtData.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        // The mask fixes the day/month/year layout that txtDataKeyReleased and the unmasking check
        // in Anular rely on.
        txtData.setMask("##/##/####");
        txtData.setName("DATA"); // NOI18N
        // Focus gain selects the whole date, so typing replaces it.
        txtData.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtDataFocusGained(evt);
            }
        });
        // Key release drives the autocompletion of month and year once the day is typed.
        txtData.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtDataKeyReleased(evt);
            }
        });

        jLabel16.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel16.setText("Data Anulação:");

        txtConta.setBackground(new java.awt.Color(254, 254, 254));
        txtConta.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtConta.setName("ID_CONTA"); // NOI18N

        txtCodConta.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtCodConta.setName(""); // NOI18N
        // Typing an account code selects the matching combo item, and clearing it clears the
        // selection.
        txtCodConta.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodContaKeyReleased(evt);
            }
        });

        jLabel36.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel36.setText("Conta Bancária:");

        txtDocumento.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtDocumento.setName("DOCUMENTO"); // NOI18N

        jLabel38.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel38.setText("Documento:");

        // Empty placeholder model; iniciarTabelaPagtoLoteAnula replaces it right after
        // initComponents returns.
        tblPagtoLoteAnula.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jScrollPane1.setViewportView(tblPagtoLoteAnula);

        // Read-only field; the total changes only where callers write the result of
        // calcularValorSelecionados.
        txtValorTotal.setEditable(false);
        txtValorTotal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtValorTotal.setName(""); // NOI18N
        txtValorTotal.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtValorTotalKeyReleased(evt);
            }
        });

        jLabel39.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel39.setForeground(new java.awt.Color(0, 0, 255));
        jLabel39.setText("Valor Total (empenhos selecionados):");
        jLabel39.setToolTipText("");

        lblAnulaLotes.setBackground(new java.awt.Color(255, 255, 255));
        lblAnulaLotes.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/filter.png"))); // NOI18N
        lblAnulaLotes.setText("Filtrar");
        lblAnulaLotes.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        // The Filtrar link reloads with msg true, so an invalid range is reported to the user.
        lblAnulaLotes.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblAnulaLotesMouseClicked(evt);
            }
        });

        lblMarcarTodos.setBackground(new java.awt.Color(255, 255, 255));
        lblMarcarTodos.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/action_check.png"))); // NOI18N
        lblMarcarTodos.setText("Marcar todos");
        lblMarcarTodos.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 9)); // NOI18N
        lblMarcarTodos.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblMarcarTodosMouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, progresso, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 835, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, jScrollPane1)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jLabel36)
                                    .add(jLabel16)
                                    .add(jLabel38)
                                    .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 82, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .add(18, 18, 18)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(txtEmpenho1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 116, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                        .add(jLabel2)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                        .add(txtEmpenho2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 134, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(18, 18, 18)
                                        .add(lblAnulaLotes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 61, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                            .add(txtData, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 116, Short.MAX_VALUE)
                                            .add(txtCodConta, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(txtConta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 613, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                    .add(txtDocumento))))
                        .add(0, 0, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel39)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtValorTotal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 128, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(lblMarcarTodos, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 82, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(lblDesmTodos, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 101, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(txtEmpenho1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2)
                    .add(txtEmpenho2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblAnulaLotes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(11, 11, 11)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel16))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodConta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtConta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel36))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtDocumento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel38))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 308, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel39)
                            .add(txtValorTotal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 29, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(lblDesmTodos, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(lblMarcarTodos, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 24, Short.MAX_VALUE)
                .add(progresso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        setSize(new java.awt.Dimension(867, 694));
        setLocationRelativeTo(null);
    }
    // FIM DA ÁREA de CÓDIGOS GERADOS AUTOMATICAMENTE.

    private void btnAnularActionPerformed(java.awt.event.ActionEvent evt) {

        // The checks run in a fixed order and stop at the first failure: range fields, date,
        // account, document, selection, adiantamentos, date rules, open cash book, then user
        // confirmation. The field checks come first, so the database checks in
        // validarAdiantamentos and isCaixaAberto only run with complete input.
        if (this.txtEmpenho1.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Digite uma empenho inicial!");
            return;
        }

        if (this.txtEmpenho2.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Digite uma empenho final!");
            return;
        }

        // The date is unmasked first, so a mask with no digits typed counts as empty.
        if (Util.desmascarar(this.txtData.getMask(), this.txtData.getText()).trim().isEmpty()) {
            Util.mensagemAlerta("Digite uma data!");
            return;
        }

        if (this.txtConta.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione uma conta!");
            return;
        }

        if (this.txtDocumento.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Digite um documento!");
            return;
        }

        // Documents longer than 15 characters are refused; 15 characters pass and 16 fail.
        if (this.txtDocumento.getText().length() > 15) {
            Util.mensagemAlerta("Documento deve conter até 15 caracteres.");
            return;
        }

        //Lista só e apenas somente os empenhos selecionados
        List<EmpenhoAnularPagto> empenhosSelecionados = linhasSelecionadas();

        // The selection is checked here again, independently of the total shown on screen.
        if (empenhosSelecionados.isEmpty()) {
            Util.mensagemAlerta("Selecione os empenhos!");
            return;
        }

        // Adiantamento checks run before the date rules and may already ask the user a question;
        // answering Não there aborts with no further message.
        if (!this.validarAdiantamentos(empenhosSelecionados)) {
            return;
        }

        // Date rules are checked only after the adiantamento checks have passed.
        if (!this.isDataValida(empenhosSelecionados)) {
            return;
        }

        // A new helper is built for every attempt with the checked rows and stored in the field,
        // replacing any earlier one, so Cancelar always reaches the latest.
        anlPgoOrc = new PagtoLotesOrcamentarioAnula(acesso, this, empenhosSelecionados, tipo_despesa, tipo_despesa_sub);

        // The helper checks the typed date text against the cash book; a false result stops here
        // without further action in this method.
        if (!anlPgoOrc.isCaixaAberto(this.getTxtData().getText())) {
            return;
        }

        //ATENÇÃO. As anulações serão iguais aos valores pagos por seus respectivos empenhos.
        String msg = "ATENÇÃO. As anulações serem efetuadas são iguais aos valores pagos por seus respectivos empenhos.\n"
                + "O valor anulado será depositado no banco ou caixa indicado. Se houve retenções, os\n"
                + "valores da receita extra serão lanctos automaticamente e dos pagamentos extra das\n "
                + "retenções devem ser anulados. Deseja continuar ? ";
        String[] opcoes = {"Sim", "Não"};

        // Only the first option, Sim at index 0, runs the annulment; Não, or closing the dialog,
        // which returns -1, does nothing.
        if (JOptionPane.showOptionDialog(this, msg, "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == 0) {
            anlPgoOrc.realizarPagtoAnulacao(false);
        }

    }

    /**
     * Resets the range, date, account code, document and total fields, empties the table and hides
     * the progress bar. The account combo selection and any stored helper are left as they are.
     * The method is package-private, so other classes of this package can call it.
     */
    void limparCampos() {

        mdlPagtoLote.clearRows();
        this.txtEmpenho1.setText("");
        this.txtEmpenho2.setText("");
        this.txtData.setText("");
        this.txtCodConta.setText("");
        this.txtDocumento.setText("");
        this.txtValorTotal.setText("");
        progresso.setVisible(false);
    }

    /**
     * Checks the typed date against the selected rows and the current competence; on the first
     * rule broken it shows a warning and returns false. The date must parse, must be on or after
     * every row's reference date, and must fall in the month and year of Global.Competencia.
     * Example: with competence month 3, a row dated day 10 of that month and a typed day 5 fails
     * the loop, while a typed date in month 4 fails the month check.
     */
    private boolean isDataValida(List<EmpenhoAnularPagto> listEmpenhoAnularPagto) {

        Date data;
        try {

            data = Util.parseBrStrToDate(txtData.getText());

        } catch (Exception e) {

            JOptionPane.showMessageDialog(null, "Data digitada inválida!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        for (EmpenhoAnularPagto e : listEmpenhoAnularPagto) {

            Date data_liquidacao = Util.parseBrStrToDate(e.getDataRef());

            // Equal times pass; only a reference date strictly later than the typed date is
            // refused.
            if (data_liquidacao.getTime() > data.getTime()) {
                JOptionPane.showMessageDialog(null, "Há empenhos selecionados que a data informada é inferior a data do pagamento!", "Atenção", JOptionPane.WARNING_MESSAGE);
                return false;
            }

        }

        // The month is checked before the year, so a date wrong in both is reported for its month.
        if (Util.getMes(data) != Global.Competencia.mes) {

            JOptionPane.showMessageDialog(null, "O mês da data deve ser obrigatoriamente " + Util.getNomeMes(Global.Competencia.mes) + "!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        if (Util.getAno(data) != Global.Competencia.ano) {

            JOptionPane.showMessageDialog(null, "O ano da data deve ser obrigatoriamente " + Global.Competencia.ano + "!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        return true;
    }

    /**
     * Runs only when Global.adiantamento is on. For each checked row marked "S", it requires an
     * adiantamento record for its regempenho and requires that the record is not past its end
     * date, stopping at the first failure with an alert. If at least one such row passed, the user
     * is asked once whether to reverse those adiantamentos too, and any answer other than Sim
     * cancels the annulment. Rows with a null Adiant. value are skipped.
     */
    private boolean validarAdiantamentos(List<EmpenhoAnularPagto> listEmpenhoAnularPagto) {

        boolean out = true;
        int count = 0;
        for (EmpenhoAnularPagto e : listEmpenhoAnularPagto) {

            if (e.getAdiantamento() != null && Global.adiantamento) {
                if (e.getAdiantamento().equals("S")) {
                    count++;
                    // Each flagged row looks up its regempenho id here and again for the end-date
                    // check below, so each such row costs two lookups.
                    if (this.naoPossuiAdiantamento(this.getId_regEmpenho(e.getId_empenho(), e.getId_numSubEmp()))) {
                        Util.mensagemAlerta("Atenção! O empenho: " + e.getId_empenho() + " é um adiantamento e não foi realizado o lançamento de adiantamento para o mesmo.\n"
                                + "Realize o lançamento do adiantamento para o empenho!");
                        return false;
                    }

                    if (this.isAdiantamentoEncerrado(this.getId_regEmpenho(e.getId_empenho(), e.getId_numSubEmp()))) {
                        Util.mensagemAlerta("Atenção! O empenho: " + e.getId_empenho() + " é um adiantamento e já se encontra encerrado.\n"
                                + "Entre em contato com o setor de adiantamento e verifique a data de término.");
                        return false;

                    }
                }
            }
        }

        // The question is asked after the loop, so the user sees it once, and only when every
        // flagged row has passed both checks.
        if (count > 0) {
            /*PERGUNTA AO USUÁRIO SE REALMENTE DESEJA ESTORNAR OS ADIANTAMENTOS*/

            String[] opcoes = {"Sim", "Não"};

            if (JOptionPane.showOptionDialog(this,
                    "Há empenhos selecionados que são adiantamentos.\n"
                    + "Deseja estornar os adiantamentos também ?", "Confirmação",
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0])
                    != 0) {
                return false;
            }

        }

        return out;
    }

    /**
     * Returns true when CONTABIL_ADIANTAMENTO has no row for the regempenho. If the query throws,
     * the stack trace is printed and false is returned, so the row is treated as having an
     * adiantamento and validation continues.
     */
    private boolean naoPossuiAdiantamento(int id_regempenho) {

        boolean nao_lancado = false;

        String sql = "select * from CONTABIL_ADIANTAMENTO where ID_REGEMPENHO = " + id_regempenho;

        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);

            if (!rs.next()) {
                nao_lancado = true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        }
        return nao_lancado;

    }

    /**
     * Reports whether the adiantamento of the regempenho ended before the typed annulment date.
     * The end date comes from the first row of getVector. When its Brazilian-formatted text equals
     * the literal "31/12/1969", no comparison is made and false is returned. Otherwise a typed
     * date strictly after DT_TERMINO counts as closed. An unparseable typed date shows a warning
     * and returns false, leaving isDataValida to reject it later.
     */
    private boolean isAdiantamentoEncerrado(int id_regempenho) {

        Date dt_termino = null;
        String sql = "select DT_TERMINO from CONTABIL_ADIANTAMENTO where ID_REGEMPENHO = " + id_regempenho;

        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);

            if (rs.next()) {
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The first result row must exist; validarAdiantamentos calls naoPossuiAdiantamento first
        // and stops when no record is found.
        Vector v = acesso.getVector(sql);
        dt_termino = Util.extrairDate(((Object[]) v.get(0))[0]);

        System.out.println(Util.parseSqlToBrDate(dt_termino));

        if (!Util.parseSqlToBrDate(dt_termino).equals("31/12/1969")) {

            Date data;
            try {

                data = Util.parseBrStrToDate(txtData.getText());

            } catch (Exception e) {

                JOptionPane.showMessageDialog(null, "Data digitada inválida!", "Atenção", JOptionPane.WARNING_MESSAGE);
                return false;
            }

            // Comparison is in milliseconds, so a typed date equal to the end date is not treated
            // as closed.
            if (data.getTime() > dt_termino.getTime()) {
                return true;
            }
        }

        return false;

    }

    /**
     * Asks a running annulment helper to cancel, if one was created, then closes through fechar.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {

        if (anlPgoOrc != null) {
            anlPgoOrc.setCancelar(true);
        }

        fechar();
    }

    private void txtDataFocusGained(java.awt.event.FocusEvent evt) {

        txtData.selectAll();
    }

    private void txtDataKeyReleased(java.awt.event.KeyEvent evt) {

        // Once exactly two digits, the day, are typed, the zero-padded month of the current
        // competence and the exercise year are appended. Example: typing 07 with competence month
        // 3 produces 07, then 03, then Global.exercicio, which the mask shows as day 07 of month
        // 03.
        if (Util.desmascarar("  /  /    ", txtData.getText()).length() == 2) {
            txtData.setText(txtData.getText().substring(0, 2)
                    + Util.formatar("00", Byte.valueOf(Global.Competencia.mes)) + Global.exercicio);
        }
    }

    /**
     * An empty code clears the combo selection, which Anular then reports as "Selecione uma
     * conta!"; any other text is passed to Util.selecionarItemCombo.
     */
    private void txtCodContaKeyReleased(java.awt.event.KeyEvent evt) {

        String val = txtCodConta.getText();

        if (val.length() == 0) {
            txtConta.setSelectedIndex(-1);
        } else {
            Util.selecionarItemCombo(val, txtConta);
        }
    }

    private void lblDesmTodosMouseClicked(java.awt.event.MouseEvent evt) {

        // Unchecks every row and recomputes the total, which becomes 0 when rows exist.
        this.marcarRegistros(false);
    }

    private void txtEmpenho1FocusLost(java.awt.event.FocusEvent evt) {

        this.filtrarPagtoLotesAnula(false);
    }

    private void txtEmpenho2FocusLost(java.awt.event.FocusEvent evt) {

        this.filtrarPagtoLotesAnula(false);
    }

    private void txtValorTotalKeyReleased(java.awt.event.KeyEvent evt) {
    }

    private void txtEmpenho1KeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void lblAnulaLotesMouseClicked(java.awt.event.MouseEvent evt) {

        // The Filtrar link is the only filter trigger that reports an invalid range.
        this.filtrarPagtoLotesAnula(true);
    }

    private void lblMarcarTodosMouseClicked(java.awt.event.MouseEvent evt) {

        this.marcarRegistros(true);
    }

    private void formWindowClosed(java.awt.event.WindowEvent evt) {

        fechar();
    }

    /**
     * Disposes the frame first, then runs the callback if one was supplied.
     */
    private void fechar() {
        dispose();
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Fills the account combo with one CampoValor per account of the current organ, ordered by
     * ID_CONTA. Each label joins the account id, bank name, account name and account number, and
     * the value is the account id as text. where_sql is empty, so only the organ filter applies.
     */
    private void preencherConta() {

        String where_sql = "";

        String sql = "SELECT C.ID_CONTA, C.NOME, B.NOME, C.NUMERO FROM CONTABIL_CONTA C "
                + "INNER JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO "
                + " WHERE C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + where_sql + "ORDER BY C.ID_CONTA";
        Vector matriz = acesso.getVector(sql);
        for (int i = 0; i < matriz.size(); i++) {
            Object[] lin = (Object[]) matriz.get(i);
            txtConta.addItem(new CampoValor(lin[0] + " - " + lin[2] + " " + lin[1] + " " + lin[3], Util.extrairStr(lin[0])));
        }
    }

    /**
     * Public accessors expose the controls; Anular itself reads the date through getTxtData when
     * checking the cash book.
     */
    public javax.swing.JButton getBtnCancelar() {
        return btnCancelar;
    }

    public javax.swing.JProgressBar getProgresso() {
        return progresso;
    }

    public componente.EddyFormattedTextField getTxtCodConta() {
        return txtCodConta;
    }

    public javax.swing.JComboBox getTxtConta() {
        return txtConta;
    }

    public componente.EddyFormattedTextField getTxtData() {
        return txtData;
    }

    public javax.swing.JTextField getTxtDocumento() {
        return txtDocumento;
    }

    public componente.EddyFormattedTextField getTxtEmpenho1() {
        return txtEmpenho1;
    }

    public componente.EddyFormattedTextField getTxtEmpenho2() {
        return txtEmpenho2;
    }

    /**
     * Component fields created in initComponents; the table, the text fields and the combo are
     * also read by the logic above.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton btnAnular;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel36;
    private javax.swing.JLabel jLabel38;
    private javax.swing.JLabel jLabel39;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel labTitulo;
    private componente.EddyLinkLabel lblAnulaLotes;
    private componente.EddyLinkLabel lblDesmTodos;
    private componente.EddyLinkLabel lblMarcarTodos;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JProgressBar progresso;
    private javax.swing.JTable tblPagtoLoteAnula;
    private componente.EddyFormattedTextField txtCodConta;
    private javax.swing.JComboBox txtConta;
    private componente.EddyFormattedTextField txtData;
    private javax.swing.JTextField txtDocumento;
    private componente.EddyFormattedTextField txtEmpenho1;
    private componente.EddyFormattedTextField txtEmpenho2;
    private componente.EddyFormattedTextField txtValorTotal;
    // End of variables declaration
}
