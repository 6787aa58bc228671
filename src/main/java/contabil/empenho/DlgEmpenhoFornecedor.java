/*
 * Collects report filters for commitment listings grouped by supplier, turns them into one SQL
 * statement over CONTABIL_EMPENHO and its joined budget tables, and hands that statement to
 * RptEmpenhoFornecedor to print or preview. The Imprimir and Visualizar buttons and the F6 and F7
 * hotkeys all lead into ok(). ok() reads the widget state and appends the fragments where, cmd,
 * sql_compl and ord, in that order, after the fixed SELECT. The supplier code and name fields
 * share the fornecedor_encontrado flag: each lookup sets the flag, and leaving the code field
 * clears both fields when the flag is false. Only the constructor that takes an Acesso builds the
 * widgets, so it is the one that yields a usable dialog.
 */
package contabil.empenho;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import java.text.ParseException;

import org.jdesktop.layout.GroupLayout;

import relatorio.RptEmpenhoFornecedor;

/**
 * Report-options dialog whose eventoF5, eventoF6 and eventoF7 hooks repeat the Cancelar, Imprimir
 * and Visualizar actions, with the extra step noted on each hook.
 */
public class DlgEmpenhoFornecedor extends HotkeyDialog {

    /**
     * Set by both buscarFornecedor overloads and read only when the code field loses focus. It
     * starts false, so leaving the code field before any lookup has succeeded empties the code and
     * name fields.
     */
    private boolean fornecedor_encontrado = false;
    /**
     * Database access used for the supplier lookups and passed on to the report. It stays null
     * until the four-argument constructor assigns it.
     */
    private Acesso acesso;
    
    /**
     * Creates a non-resizable dialog with the given parent but builds no widgets. The
     * four-argument constructor chains here and then calls initComponents itself.
     */
    public DlgEmpenhoFornecedor(java.awt.Frame parent, boolean modal) {
        super(parent, false);
        setResizable(false);
    }
    /**
     * tipo selects the commitment types: "EMO" lists types EMO and EOA, and any other value lists
     * EMR. titulo fills the header label only, because ok() sets its own report title on every
     * run.
     */
    public DlgEmpenhoFornecedor(Acesso acesso, String titulo, String tipo, String anula) {
        this(null, true);
        // Must run before the label and fields are touched below, since the widget fields are null
        // until initComponents assigns them.
        initComponents();

        this.acesso = acesso;
        this.tipo = tipo;
        this.anula = anula;
        this.titulo = titulo;
        labTitulo.setText(titulo);

    }

    /**
     * Disposes the window. The print paths call this before ok(), and ok() still reads the text
     * and selection state held by the widget objects.
     */
    private void fechar() {
        dispose();

    }

    /**
     * Builds the query from the current widget state and opens the report, previewing when
     * visualizar is true and printing when false. It returns without any report in two cases: a
     * single-supplier request with an empty code, and a ficha range whose start is greater than
     * its end.
     */
    private void ok(Boolean visualizar) {
        // Base restriction to the current organ (quoted as a string) and the current exercise
        // (inserted unquoted as a number). Every later fragment starts with AND, so this clause
        // must stay first.
        String where = "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND E.ID_EXERCICIO = " + Global.exercicio + '\n';
        // Holds the optional minimum-total subquery. It stays empty unless ckAcima is ticked and
        // is appended after cmd.
        String sql_compl = "";
        String ord = "";
        String subtitulo = "";

        // The inner joins drop any commitment that lacks a matching ficha, expense element,
        // supplier, project, subfunction with a parent function, program or resource; only the
        // modality join is a left join. FUNCAO joins the parent function, the subfunction and the
        // program with ". ", so function 04, subfunction 122 and program 10 give "04. 122. 10".
        String sql = ""
                + "SELECT E.DATA, E.ID_EMPENHO, E.ID_FICHA, F.ID_FORNECEDOR||' '||F.NOME AS FORNECEDOR, "
                + "coalesce(E.ID_LICITACAO, '')||' '||M.NOME AS DESPESA, FH.ID_APLICACAO AS ID_RECURSO, "
                + "\nFH.ID_UNIDADE AS UNIDADE, E.VALOR, E.ID_REGEMPENHO, E.NUMERO, FH.ID_FICHA, E.HISTORICO, E.ID_EXERCICIO, E.TIPO_DESPESA"
                + "\n, P.ID_PROJETO as PROJETO, FU.ID_FUNCAO || '. ' || SF.ID_FUNCAO|| '. ' ||PR.ID_PROGRAMA AS FUNCAO, "
                + " R.NOME, coalesce(d.ID_DESPESA, '')||' '||D.NOME AS DESPESA  "
                + "\nFROM CONTABIL_EMPENHO E"
                + "\nINNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO"
                + "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO"
                + "\nleft join LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = E.ID_MODALIDADE"
                + "\nINNER JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO"
                + "\nINNER JOIN CONTABIL_PROJETO P ON P.ID_PROJETO = FH.ID_PROJETO AND P.ID_EXERCICIO = FH.ID_EXERCICIO AND P.ID_ORGAO = FH.ID_ORGAO"
                + "\nINNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = FH.ID_REGFUNCAO"
                + "\nINNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SF.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_PROGRAMA PR ON PR.ID_PROGRAMA = FH.ID_PROGRAMA AND PR.ID_EXERCICIO = FH.ID_EXERCICIO AND PR.ID_REGFUNCAO = FH.ID_REGFUNCAO"
                + "\nINNER JOIN CONTABIL_RECURSO r ON R.ID_RECURSO = fh.ID_APLICACAO"
                + "\n";
        // Collects the expense-type clause first and then each ticked filter, every piece ending
        // in a newline so the printed SQL stays readable.
        String cmd;
        // The "recurso/apenas liquidado" listing always restricts to EMO alone, whatever tipo
        // holds. In the other listings tipo "EMO" also includes EOA, and any other tipo takes only
        // EMR.
        if (!rdDivididaRecursoLiquidado.isSelected()) {
            if (tipo.equals("EMO")) {
                cmd = "AND E.TIPO_DESPESA IN ('EMO', 'EOA')"
                        + "\n";
                titulo = "LISTAGEM DE EMPENHOS ORÇAMENTARIOS - POR FORNECEDOR ";
            } else {
                cmd = "AND E.TIPO_DESPESA = 'EMR'"
                        + "\n";
                titulo = "LISTAGEM GERAL DE RESTOS A PAGAR - POR FORNECEDOR";
            }
        } else {
            cmd = "AND E.TIPO_DESPESA IN ('EMO')"
                    + "\n";
            titulo = "LISTAGEM DE EMPENHOS ORÇAMENTARIOS - POR FORNECEDOR ";
        }

        // True when the "only the selected supplier" radio is chosen. An empty code ends the
        // method silently. An unknown code also ends here, because the code field is cleared when
        // it loses focus without a match.
        if (GroupFornecedor.isSelected(rdFornecedor.getModel())) {
            if (txtCodFornecedor.getText().length() == 0) {
                return;
            }
            // The code is inserted through Util.parseSqlInt rather than quoted, matching the
            // numeric ID_FORNECEDOR.
            cmd += "AND E.ID_FORNECEDOR = " + Util.parseSqlInt(txtCodFornecedor.getText()) + '\n';
            // Replaces the title chosen above. For a tipo other than EMO the wording becomes
            // "EMPENHOS RESTOS A PAGAR" instead of "GERAL DE RESTOS A PAGAR".
            if (tipo.equals("EMO")) {
                titulo = "LISTAGEM DE EMPENHOS ORÇAMENTARIOS - POR FORNECEDOR";
            } else {
                titulo = "LISTAGEM DE EMPENHOS RESTOS A PAGAR - POR FORNECEDOR";
            }
        }

        // The dd/mm/yyyy text is converted by Util.brToJavaDate and quoted. BETWEEN includes both
        // ends, so a range from one day to the same day keeps that day's commitments. The subtitle
        // is assigned here rather than appended, because this is the first part of it.
        if (ckPeriodo.isSelected()) {
            cmd += "AND E.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText()))
                    + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText())) + '\n';
            subtitulo = "PERIODO " + txtData1.getText() + " A " + txtData2.getText();
        }

        // getDoubleValue can throw ParseException. In that case the stack trace is printed, no
        // ficha clause is added and the report still runs unfiltered by ficha. Equal bounds are
        // allowed: 5 to 5 keeps ficha 5 only.
        if (ckFicha.isSelected()) {
            try {
                if (txtFicha1.getDoubleValue() > txtFicha2.getDoubleValue()) {
                    return;
                }
                cmd += "AND E.ID_FICHA BETWEEN " + Util.parseSqlInt(txtFicha1.getText())
                        + " AND " + Util.parseSqlInt(txtFicha2.getText()) + '\n';
                // Appended with a leading space so it follows the period text, or begins the
                // subtitle with a space when no period was set.
                subtitulo += " FICHA " + txtFicha1.getText() + " A " + txtFicha2.getText();

            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }

        // Keeps a row only when the summed VALOR of all rows with the same ID_EMPENHO, organ,
        // exercise and supplier, restricted to the same expense types, is strictly greater than
        // the entered amount. The period, ficha and resource filters do not apply inside this sum.
        if (ckAcima.isSelected()) {
            String valor;
            // An empty box becomes 0, so ticking the option without a value keeps only commitments
            // whose matching rows sum to more than zero.
            if (txtValor.getText().length() == 0) {
                valor = "0";
            } else {
                valor = txtValor.getText();
            }

            sql_compl = " AND (SELECT SUM(EMP.VALOR) "
                    + " FROM CONTABIL_EMPENHO EMP "
                    + " WHERE EMP.ID_EMPENHO = E.ID_EMPENHO AND EMP.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND EMP.ID_EXERCICIO = E.ID_EXERCICIO ";
            // Repeats the type choice made for cmd, so the sum covers the same EMO/EOA, EMR or
            // EMO-only set as the listed rows.
            if (!rdDivididaRecursoLiquidado.isSelected()) {
                if (tipo.equals("EMO")) {
                    sql_compl += "AND EMP.TIPO_DESPESA IN ('EMO', 'EOA')"
                            + "\n";
                } else {
                    sql_compl += "AND EMP.TIPO_DESPESA = 'EMR'"
                            + "\n";
                }
            } else {
                sql_compl += "AND EMP.TIPO_DESPESA IN ('EMO')"
                        + "\n";
            }
            // The comparison is strict: with 500 entered, a commitment whose rows sum to exactly
            // 500 is left out, while one summing to 501 is kept.
            sql_compl += " AND EMP.ID_FORNECEDOR = E.ID_FORNECEDOR) > " + Util.parseSqlInt(valor);
        }

        // Matches when either the resource reached through the ficha's ID_APLICACAO or the
        // commitment's own ID_RECURSO, cast to integer, falls in the range. The cast makes a
        // stored "010" compare as 10. BETWEEN includes both ends, and the bounds are not checked
        // here, so a reversed range such as 9 to 3 matches no row.
        if (ckRecurso.isSelected()) {
            cmd += "and (cast(R.ID_RECURSO as integer) between " + Util.parseSqlInt(txtRecurso1.getText()) + " and " + Util.parseSqlInt(txtRecurso2.getText()) 
                    + "\nor cast(E.ID_RECURSO as integer) between "+ Util.parseSqlInt(txtRecurso1.getText()) + " and " + Util.parseSqlInt(txtRecurso2.getText()) + ")\n";
            subtitulo += " RECURSO " + txtRecurso1.getText() + " AO " + txtRecurso2.getText();
        }

        // The order radios apply only outside the "recurso/apenas liquidado" listing, which always
        // sorts by resource. The three radios share one ButtonGroup, so at most one of the order
        // branches takes effect.
        if (!rdDivididaRecursoLiquidado.isSelected()) {
            if (rdCodigo.isSelected()) {
                ord = "\nORDER BY F.ID_FORNECEDOR";
            } else if (rdNome.isSelected()) {
                ord = "\nORDER BY F.NOME";
            }
            if (rdCNPJ.isSelected()) {
                ord = "\nORDER BY F.CPF_CNPJ";
            }
        } else {
            ord = "\nORDER BY R.ID_RECURSO";
        }

        // Date is the secondary key in every ordering, so within each supplier or resource the
        // commitments come out chronologically.
        ord += ", E.DATA";

        // These dates go to the report separately from the SQL. They are computed even when
        // ckPeriodo is unticked, so dates typed without ticking the box reach the report while the
        // query stays unfiltered by date.
        String data1, data2;

        // Without both dates filled in, the whole fiscal year is used
        if (Util.desmascarar("##/##/####", txtData1.getText()).trim().equals("")
                || Util.desmascarar("##/##/####", txtData2.getText()).trim().equals("")) {
            // For exercise N these become the SQL forms of 01/01/N and 31/12/N via
            // Util.parseSqlDate.
            data1 = Util.parseSqlDate("01/01/" + Global.exercicio);
            data2 = Util.parseSqlDate("31/12/" + Global.exercicio);
        } else {
            data1 = Util.parseSqlDate(txtData1.getText());
            data2 = Util.parseSqlDate(txtData2.getText());
        }

        // Mode 3 is what remains when rdDivididaRecurso is chosen; it is labelled "Dividida
        // por recurso" and selected by default. The number is handed unchanged to
        // RptEmpenhoFornecedor together with the query.
        int modelo;
        // Each of the four listing radios maps to one number: Contínua 0, by supplier 1, by
        // resource with liquidated only 2, and otherwise 3.
        if (rdContinua.isSelected()) {
            modelo = 0;
        } else if (rdDivididaFornecedor.isSelected()) {
            modelo = 1;
        } else if (rdDivididaRecursoLiquidado.isSelected()) {
            // Appended to where, ahead of cmd, so it keeps the leading-AND chain intact. A
            // commitment with no liquidation rows gives a NULL SUM, and NULL <> 0 is not true in
            // SQL, so such commitments are excluded along with those whose liquidations sum to
            // zero.
            modelo = 2;
            where += "\nand E.ORIGEM in ('FOLHATXT', 'FOLHA_AV') \n"
                    + "AND (SELECT SUM(LL.VALOR) FROM CONTABIL_LIQUIDACAO LL WHERE LL.ID_REGEMPENHO = E.ID_REGEMPENHO) <> 0";
        } else {
            modelo = 3;
        }

        // Writes the exact statement passed to the report to standard output.
        System.out.println(sql + where + cmd + sql_compl + ord);

        // The concatenation order matters: cmd and sql_compl begin with AND and must follow where,
        // and ord begins with ORDER BY and must come last.
        RptEmpenhoFornecedor rpt = new RptEmpenhoFornecedor(this, acesso, visualizar, sql + where + cmd + sql_compl + ord, titulo, subtitulo, tipo, data1, data2, modelo);
        rpt.exibirRelatorio();
    }

    /**
     * Looks up the name for a numeric code within the current organ. The code treats a null result
     * as "not found", clearing the flag and returning an empty string, so the caller can always
     * call setText with the result.
     */
    private String buscarFornecedor(int id_fornecedor) {
        String saida = Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, id_fornecedor);
        if (saida != null) {
            fornecedor_encontrado = true;
            return saida;
        } else {
            fornecedor_encontrado = false;
            return "";
        }
    }

    /**
     * Searches by name with the caption "Fornecedores similares" and treats the result as {code,
     * name}. On null, both fields and the flag are reset, which also wipes a code typed earlier.
     */
    private void buscarFornecedor(String nome) {
        String[] fornecedor = Funcao.buscarFornecedor(acesso.getConexao(),
                Global.Orgao.id, nome, "Fornecedores similares", false);
        if (fornecedor != null) {
            fornecedor_encontrado = true;
            txtCodFornecedor.setText(fornecedor[0]);
            txtFornecedor.setText(fornecedor[1]);
        } else {
            fornecedor_encontrado = false;
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup = new javax.swing.ButtonGroup();
        GroupOrdem = new javax.swing.ButtonGroup();
        GroupFornecedor = new javax.swing.ButtonGroup();
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        btnImprimir = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnVisualizar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        ckPeriodo = new javax.swing.JCheckBox();
        ckFicha = new javax.swing.JCheckBox();
        txtFicha1 = new componente.EddyNumericField();
        txtFicha2 = new componente.EddyNumericField();
        jLabel1 = new javax.swing.JLabel();
        txtData1 = new componente.EddyFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        txtData2 = new componente.EddyFormattedTextField();
        rdFornecedorGeral = new javax.swing.JRadioButton();
        rdFornecedor = new javax.swing.JRadioButton();
        jSeparator5 = new javax.swing.JSeparator();
        txtCodFornecedor = new componente.EddyNumericField();
        txtFornecedor = new javax.swing.JTextField();
        ckAcima = new javax.swing.JCheckBox();
        txtValor = new componente.EddyNumericField();
        jPanel3 = new javax.swing.JPanel();
        rdCodigo = new javax.swing.JRadioButton();
        rdNome = new javax.swing.JRadioButton();
        rdCNPJ = new javax.swing.JRadioButton();
        jPanel5 = new javax.swing.JPanel();
        rdDivididaFornecedor = new javax.swing.JRadioButton();
        rdContinua = new javax.swing.JRadioButton();
        rdDivididaRecursoLiquidado = new javax.swing.JRadioButton();
        rdDivididaRecurso = new javax.swing.JRadioButton();
        txtRecurso1 = new componente.EddyNumericField();
        ckRecurso = new javax.swing.JCheckBox();
        jLabel4 = new javax.swing.JLabel();
        txtRecurso2 = new componente.EddyNumericField();

        // Closing the window through its frame disposes it, the same effect as fechar().
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14)); // NOI18N
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        // The header icon is loaded from the classpath, so the image must be packaged under /img.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 180, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new java.awt.Color(250, 250, 250));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // The button texts advertise F5, F6 and F7, which match the eventoF5, eventoF6 and
        // eventoF7 hooks further down.
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new java.awt.Color(250, 250, 250));
        btnImprimir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setBackground(new java.awt.Color(250, 250, 250));
        btnVisualizar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(143, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 496, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        ckPeriodo.setBackground(new java.awt.Color(255, 255, 255));
        ckPeriodo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        ckPeriodo.setText("Período:");
        ckPeriodo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckPeriodo.setMargin(new java.awt.Insets(0, 0, 0, 0));
        ckPeriodo.setOpaque(false);

        ckFicha.setBackground(new java.awt.Color(255, 255, 255));
        ckFicha.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        ckFicha.setText("Ficha Nº:");
        ckFicha.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckFicha.setMargin(new java.awt.Insets(0, 0, 0, 0));
        ckFicha.setOpaque(false);

        txtFicha1.setForeground(new java.awt.Color(0, 0, 255));
        txtFicha1.setDecimalFormat("");
        txtFicha1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtFicha1.setIntegerOnly(true);
        txtFicha1.setName(""); // NOI18N
        // Any key pressed in a ficha field ticks ckFicha, so typing a bound turns the filter on.
        // Unticking the box is the only way to drop the filter while keeping the typed values.
        txtFicha1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFicha1KeyPressed(evt);
            }
        });

        txtFicha2.setForeground(new java.awt.Color(0, 0, 255));
        txtFicha2.setDecimalFormat("");
        txtFicha2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtFicha2.setIntegerOnly(true);
        txtFicha2.setName(""); // NOI18N
        txtFicha2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFicha2KeyPressed(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel1.setText("à");

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N
        // Typing in either date field ticks ckPeriodo in the same way.
        txtData1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtData1KeyPressed(evt);
            }
        });

        jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N
        txtData2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtData2KeyPressed(evt);
            }
        });

        // rdFornecedorGeral and rdFornecedor share GroupFornecedor. ok() tests the group's
        // selected model against rdFornecedor's model to decide whether to filter by one supplier.
        GroupFornecedor.add(rdFornecedorGeral);
        rdFornecedorGeral.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdFornecedorGeral.setSelected(true);
        rdFornecedorGeral.setText("Todos os fornecedores");
        rdFornecedorGeral.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdFornecedorGeral.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdFornecedorGeral.setOpaque(false);

        GroupFornecedor.add(rdFornecedor);
        rdFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdFornecedor.setText("Somente o fornecedor selecionado");
        rdFornecedor.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdFornecedor.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdFornecedor.setOpaque(false);

        // Integer-only input keeps the text usable by Util.isInteger, Integer.parseInt and
        // Util.parseSqlInt.
        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR"); // NOI18N
        // Leaving the code field after a failed lookup empties both supplier fields, so ok() later
        // sees an empty code.
        txtCodFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        // A key press selects the single-supplier radio, and each key release repeats the name
        // lookup for the code typed so far.
        txtCodFornecedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCodFornecedorKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        txtFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        // Every time focus leaves the name field, a search runs on its current text and overwrites
        // the code field with the result.
        txtFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });
        txtFornecedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFornecedorKeyPressed(evt);
            }
        });

        ckAcima.setBackground(new java.awt.Color(255, 255, 255));
        ckAcima.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        ckAcima.setText("Somente fornecimentos acima de:");
        ckAcima.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckAcima.setMargin(new java.awt.Insets(0, 0, 0, 0));
        ckAcima.setOpaque(false);

        txtValor.setForeground(new java.awt.Color(0, 0, 255));
        txtValor.setDecimalFormat("");
        txtValor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        // Whole numbers only, and ok() inserts the amount through Util.parseSqlInt, so the minimum
        // is compared as an integer.
        txtValor.setIntegerOnly(true);
        txtValor.setName(""); // NOI18N
        txtValor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Ordenar por", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)));
        jPanel3.setOpaque(false);

        rdCodigo.setBackground(new java.awt.Color(255, 255, 255));
        // buttonGroup holds the three order radios, and rdCodigo is preselected, so ORDER BY
        // F.ID_FORNECEDOR is the default.
        buttonGroup.add(rdCodigo);
        rdCodigo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdCodigo.setSelected(true);
        rdCodigo.setText("Código do Fornecedor");
        rdCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdNome.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rdNome);
        rdNome.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdNome.setText("Nome do Fornecedor");
        rdNome.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdCNPJ.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rdCNPJ);
        rdCNPJ.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdCNPJ.setText("CNPJ");
        rdCNPJ.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(rdCodigo)
                .add(18, 18, 18)
                .add(rdNome)
                .add(18, 18, 18)
                .add(rdCNPJ)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rdCodigo)
                    .add(rdCNPJ)
                    .add(rdNome))
                .addContainerGap())
        );

        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Listagem", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)));
        jPanel5.setOpaque(false);

        rdDivididaFornecedor.setBackground(new java.awt.Color(255, 255, 255));
        // buttonGroup1 holds the four listing radios. rdDivididaRecurso is preselected, which
        // makes listing model 3 the default.
        buttonGroup1.add(rdDivididaFornecedor);
        rdDivididaFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdDivididaFornecedor.setText("Dividida por fornecedor");
        rdDivididaFornecedor.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdContinua.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup1.add(rdContinua);
        rdContinua.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdContinua.setText("Contínua");
        rdContinua.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdDivididaRecursoLiquidado.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup1.add(rdDivididaRecursoLiquidado);
        rdDivididaRecursoLiquidado.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdDivididaRecursoLiquidado.setText("Dividida por recurso/Apenas liquidado");
        rdDivididaRecursoLiquidado.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdDivididaRecurso.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup1.add(rdDivididaRecurso);
        rdDivididaRecurso.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        rdDivididaRecurso.setSelected(true);
        rdDivididaRecurso.setText("Dividida por recurso");
        rdDivididaRecurso.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(rdDivididaRecursoLiquidado)
                    .add(rdDivididaFornecedor))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(rdDivididaRecurso)
                    .add(rdContinua))
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rdDivididaFornecedor)
                    .add(rdContinua))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rdDivididaRecursoLiquidado)
                    .add(rdDivididaRecurso))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The resource fields have no key listener, so unlike the period, ficha, value and
        // supplier fields, typing here does not tick ckRecurso.
        txtRecurso1.setForeground(new java.awt.Color(0, 0, 255));
        txtRecurso1.setDecimalFormat("");
        txtRecurso1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtRecurso1.setIntegerOnly(true);
        txtRecurso1.setName(""); // NOI18N

        ckRecurso.setBackground(new java.awt.Color(255, 255, 255));
        ckRecurso.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        ckRecurso.setText("Recurso:");
        ckRecurso.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jLabel4.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel4.setText("ao");

        txtRecurso2.setForeground(new java.awt.Color(0, 0, 255));
        txtRecurso2.setDecimalFormat("");
        txtRecurso2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtRecurso2.setIntegerOnly(true);
        txtRecurso2.setName(""); // NOI18N

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 496, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(rdFornecedor)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(17, 17, 17)
                                .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtFornecedor, GroupLayout.DEFAULT_SIZE, 405, Short.MAX_VALUE))))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(rdFornecedorGeral))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(10, 10, 10)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(ckFicha)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                            .add(GroupLayout.TRAILING, txtFicha1, 0, 1, Short.MAX_VALUE)
                                            .add(GroupLayout.TRAILING, txtData1, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)))
                                    .add(ckPeriodo))
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(11, 11, 11)
                                        .add(jLabel3))
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(jLabel1)))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                    .add(txtRecurso2, GroupLayout.DEFAULT_SIZE, 88, Short.MAX_VALUE)
                                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                        .add(txtFicha2, 0, 0, Short.MAX_VALUE)
                                        .add(txtData2, GroupLayout.DEFAULT_SIZE, 88, Short.MAX_VALUE)))))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 496, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(ckAcima)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtValor, GroupLayout.DEFAULT_SIZE, 158, Short.MAX_VALUE)
                        .add(106, 106, 106))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(ckRecurso)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtRecurso1, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                        .add(2, 2, 2)
                        .add(jLabel4, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdFornecedorGeral)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdFornecedor)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(ckPeriodo)
                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(txtData2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtFicha1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                        .add(ckFicha)
                        .add(jLabel1))
                    .add(txtFicha2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtRecurso1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(ckRecurso)
                    .add(txtRecurso2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtValor, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(ckAcima, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel5, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(22, Short.MAX_VALUE))
        );

        jPanel5.getAccessibleContext().setAccessibleName("Fornecedores");

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Sizes the dialog to the layout's preferred sizes. The constructor has already made it
        // non-resizable, so this size is final.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The name search runs even when the text is empty, and a null search result clears both
     * supplier fields.
     */
    private void txtFornecedorFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtFornecedorFocusLost
        buscarFornecedor(txtFornecedor.getText());
    }//GEN-LAST:event_txtFornecedorFocusLost

    /**
     * Util.isInteger guards Integer.parseInt against text that would make it throw. Non-numeric
     * text only blanks the name and leaves fornecedor_encontrado at its previous value.
     */
    private void txtCodFornecedorKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodFornecedorKeyReleased
        if (Util.isInteger(txtCodFornecedor.getText())) {
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        } else {
            txtFornecedor.setText("");
        }
    }//GEN-LAST:event_txtCodFornecedorKeyReleased

    /**
     * Relies on the flag from the last lookup, which the key-release handler refreshes on each
     * keystroke.
     */
    private void txtCodFornecedorFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCodFornecedorFocusLost
        if (!fornecedor_encontrado) {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }//GEN-LAST:event_txtCodFornecedorFocusLost

    /**
     * Previews with the dialog still open, so the options can be changed and previewed again.
     */
    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Disposes first and then prints. When ok() returns early, for an empty supplier code or a
     * reversed ficha range, the dialog is already closed and nothing is printed.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        fechar();
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * Typing a code switches to single-supplier mode before the key-release lookup runs.
     */
    private void txtCodFornecedorKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodFornecedorKeyPressed
        rdFornecedor.setSelected(true);
    }//GEN-LAST:event_txtCodFornecedorKeyPressed

    private void txtFornecedorKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtFornecedorKeyPressed
        rdFornecedor.setSelected(true);
    }//GEN-LAST:event_txtFornecedorKeyPressed

    private void txtData1KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtData1KeyPressed
        ckPeriodo.setSelected(true);
    }//GEN-LAST:event_txtData1KeyPressed

    private void txtData2KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtData2KeyPressed
        ckPeriodo.setSelected(true);
    }//GEN-LAST:event_txtData2KeyPressed

    private void txtFicha1KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtFicha1KeyPressed
        ckFicha.setSelected(true);
    }//GEN-LAST:event_txtFicha1KeyPressed

    private void txtFicha2KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtFicha2KeyPressed
        ckFicha.setSelected(true);
    }//GEN-LAST:event_txtFicha2KeyPressed

    /**
     * Typing an amount ticks ckAcima, which enables the minimum-total subquery.
     */
    private void txtValorKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtValorKeyPressed
        ckAcima.setSelected(true);
    }//GEN-LAST:event_txtValorKeyPressed

    /**
     * Same as the Cancelar button.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * Same sequence as the Imprimir button: dispose, then print.
     */
    protected void eventoF6() {
        fechar();
        ok(false);
    }

    @Override
    protected void eventoF7() {
        fechar();
        ok(true);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup GroupFornecedor;
    private javax.swing.ButtonGroup GroupOrdem;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    /**
     * The order radios: supplier code, supplier name or CNPJ.
     */
    private javax.swing.ButtonGroup buttonGroup;
    /**
     * The four listing-model radios whose choice becomes modelo in ok().
     */
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JCheckBox ckAcima;
    private javax.swing.JCheckBox ckFicha;
    private javax.swing.JCheckBox ckPeriodo;
    private javax.swing.JCheckBox ckRecurso;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rdCNPJ;
    private javax.swing.JRadioButton rdCodigo;
    private javax.swing.JRadioButton rdContinua;
    private javax.swing.JRadioButton rdDivididaFornecedor;
    private javax.swing.JRadioButton rdDivididaRecurso;
    private javax.swing.JRadioButton rdDivididaRecursoLiquidado;
    private javax.swing.JRadioButton rdFornecedor;
    private javax.swing.JRadioButton rdFornecedorGeral;
    private javax.swing.JRadioButton rdNome;
    private componente.EddyNumericField txtCodFornecedor;
    private componente.EddyFormattedTextField txtData1;
    private componente.EddyFormattedTextField txtData2;
    private componente.EddyNumericField txtFicha1;
    private componente.EddyNumericField txtFicha2;
    private javax.swing.JTextField txtFornecedor;
    private componente.EddyNumericField txtRecurso1;
    private componente.EddyNumericField txtRecurso2;
    private componente.EddyNumericField txtValor;
    // End of variables declaration//GEN-END:variables
       private String tipo;
       private String anula;
       /**
        * Shown in the header by the constructor. ok() overwrites it before every report, and the
        * value it sets persists for later runs.
        */
       private String titulo;
}
