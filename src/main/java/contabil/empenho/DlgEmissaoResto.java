/*
 * Lets the user choose which CONTABIL_EMPENHO rows of type 'EMR' for the current Global.Orgao to
 * print or preview, then passes a composed SQL text to one of two report classes. A constructor
 * fixes the WHERE text and the default exercise. Each Imprimir or Visualizar action, from a button
 * or from F6/F7, first disposes the dialog and then calls visualizar. visualizar calls
 * montarRelatorio, which rebuilds the SELECT in sql and the AND filters in and from the radio
 * buttons, text fields, consulta flag and the Empenho given to the constructor. The report always
 * receives sql + where + and in that order, and the liquidated variant can then mark the listed
 * records as printed.
 */
package contabil.empenho;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import java.sql.ResultSet;

import org.jdesktop.layout.GroupLayout;

import relatorio.RptEmissaoResto;
import relatorio.RptEmissaoRestoLiquidado;

/**
 * The filter state lives in instance fields. where is set once by a constructor, while sql and and
 * are overwritten on every montarRelatorio call, so repeated report runs never pile up earlier
 * filter text.
 */
public final class DlgEmissaoResto extends HotkeyDialog {

    public DlgEmissaoResto(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Resets the size to 405x300 and centres it on the screen. For example, on a 1366x768 screen x
     * = (1366 - 405) / 2 = 480 and y = (768 - 300) / 2 = 234; the int cast comes before the
     * division, so an odd leftover pixel is dropped.
     */
    public void centralizar_form() {
        setSize(405, 300);//Reiniciali o tamanha do formulario
        java.awt.Dimension dimension = this.getToolkit().getScreenSize();//pega o tamanha e armazena configurao corrente(resolucao)
        int x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2; //descobre a posicao da tela
        int y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
        this.setLocation(x, y);//localiza o formulario
    }

    /**
     * The visivel flag chooses the report for the whole life of the dialog: true gives the
     * liquidated report together with its marking of printed rows, false gives the plain report.
     */
    public DlgEmissaoResto(Acesso acesso, boolean visivel) {
        cond = "";
        initComponents();
        centralizar_form();
        this.acesso = acesso;
        this.visivel = visivel;
        // Defaults the exercise field to the year before Global.exercicio, for example 2023 when
        // the exercise is 2024.
        int ano = Global.exercicio - 1;
        // where restricts every query to TIPO_DESPESA 'EMR' rows of the current organ and ends in
        // a newline, so the AND lines added later start on their own line.
        txtExercicio.setText(String.valueOf(ano));
        where = "WHERE E.TIPO_DESPESA = 'EMR' AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n";
        // Setting visible and retitling the dialog marks the liquidated mode for the user.
        if (visivel) {
            rdSomNaoImpresso.setVisible(true);
            labTitulo.setText("EMISSÃO DE EMPENHO LIQUIDADO INTEGRALMENTE");
        }
    }

    /**
     * Used when a specific Empenho is known. It pre-fills the number range and exercise from it,
     * and it is the only constructor that sets e, which montarRelatorio reads whenever consulta is
     * true.
     */
    public DlgEmissaoResto(Acesso acesso, boolean visivel, Empenho emp) {
        cond = "";
        initComponents();
        centralizar_form();
        this.acesso = acesso;
        this.visivel = visivel;
        this.e = emp;
        // ano is only used as a fallback below, when the Empenho carries no exercise.
        int ano = Global.exercicio - 1;
        where = "WHERE E.TIPO_DESPESA = 'EMR' AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n";
        if (visivel) {
            rdSomNaoImpresso.setVisible(true);
            labTitulo.setText("EMISSÃO DE EMPENHO LIQUIDADO INTEGRALMENTE");
        }
        // Puts the same number in both ends of the range so the filter matches exactly that one
        // number, e.g. 42 gives ID_EMPENHO >= 42 AND <= 42; a zero number leaves the range empty
        // and no radio selected.
        if (emp.getNumero() != 0) {
            rdNumero.setSelected(true);
            txtEmpenho1.setText(Util.extrairStr(emp.getNumero()));
            txtEmpenho2.setText(Util.extrairStr(emp.getNumero()));
        }
        // An exercise of 0 counts as unset, so the previous-year default is used instead.
        if (emp.getExercicio() != 0) {
            txtExercicio.setText(String.valueOf(emp.getExercicio()));
        } else {
            txtExercicio.setText(String.valueOf(ano));
        }
    }

    /**
     * The button and hotkey handlers call this before visualizar; dispose only releases the
     * window, and the field values that visualizar reads afterwards stay in place.
     */
    public void fechar() {
        dispose();
    }

    /**
     * ver is passed straight to the report constructor: true from Visualizar/F7, false from
     * Imprimir/F6. The report SQL is always sql + where + and, in that order.
     */
    private void visualizar(boolean ver) {
        // The query text is built before the checks below, and a failed check only stops the
        // report from being created.
        montarRelatorio();
        // Only the radio button that is selected gets its fields checked. The "not printed" and
        // "selected" options need no input, and with no radio chosen the report runs with just the
        // where filter.
        if (rdNumero.isSelected()) {
            if (txtExercicio.getText().length() == 0) {
                Util.mensagemAlerta("Informe o exercício a ser impresso!");
                return;
            }
            if (txtEmpenho1.getText().length() == 0 || txtEmpenho2.getText().length() == 0) {
                Util.mensagemAlerta("Informe o empenho inicial e final!");
                return;
            }
        } else if (rdExercicio.isSelected()) {
            if (txtAno.getText().length() == 0) {
                Util.mensagemAlerta("Informe o exercício a ser impresso!");
                return;
            }
        }
        // Which report runs depends only on visivel, not on the radio buttons; only the liquidated
        // path updates the database.
        if (visivel) { //Caso visível seja true o relatório será resto liquidado, se não será resto...
            RptEmissaoRestoLiquidado rpt = new RptEmissaoRestoLiquidado(acesso, ver, sql + where + and, this);
            rpt.exibirRelatorio();
            // This pairs with the IMPRESSO = 'N' filter from montarRelatorio. Once the report has
            // been shown, each record it listed is set to 'S', so the next "not printed" run
            // leaves it out.
            if (rdSomNaoImpresso.isSelected()) {
                for (int i = 0; i < rpt.getListaEmpenho().size(); i++) {
                    // Each ID gets its own statement and try block, so a failure on one record
                    // shows an error and the loop goes on with the next.
                    try {
                        String sqlUpdate = "UPDATE CONTABIL_EMPENHO C SET C.IMPRESSO = 'S'" +
                                "WHERE C.ID_REGEMPENHO = " + rpt.getListaEmpenho().get(i);
                        java.sql.Statement st = acesso.createStatement();
                        st.executeUpdate(sqlUpdate);
                        st.close();
                    } catch (Exception ex) {
                        Util.erro("Falha ao atualizar", ex);
                    }
                }
            }
        } else {
            // The consulta flag is passed on because the two SELECTs built in montarRelatorio
            // return different column sets.
            RptEmissaoResto rpt = new RptEmissaoResto(acesso, ver, sql + where + and, this);
            rpt.setConsulta(consulta);
            rpt.exibirRelatorio();
        }
    }

    /**
     * Fills sql with one of two SELECT texts, neither of which has a WHERE clause, and rebuilds
     * and as a series of lines that each start with AND. visualizar relies on where coming between
     * them.
     */
    private void montarRelatorio() {
        // Clearing and first keeps the filters from a previous run out of this one.
        and = "";
        if (isConsulta()) {
            // These account lists are matched against both the debit and the credit side of each
            // event item in the first subquery.
            String contas = "'632910100', '631990000'";
            String contas2 = "'195920000', '195910000'";
            // The consulta query returns one row per empenho with three summed columns. The first
            // sums CONTABIL_VARIACAO values posted to the listed accounts for the same empenho,
            // year and organ; it has no COALESCE, so with no matching rows it is null. The second
            // and third sum liquidations and payments of records of types EMR, ERA, SER and SRA,
            // and default to 0.00.
            sql = "SELECT E.ID_EMPENHO, E.DATA, F.NOME, FH.ID_FICHA, FH.ID_UNIDADE, FH.ID_APLICACAO, E.VALOR, "
                    + "( SELECT SUM(V.VALOR) \n"
                    + " FROM CONTABIL_VARIACAO V \n"
                    + " LEFT JOIN CONTABIL_EVENTO ev ON ev.ID_FICHA = v.ID_FICHA AND ev.ID_EXERCICIO = v.ID_EXERCICIO \n"
                    + " LEFT JOIN CONTABIL_EVENTO_ITEM EI ON EI.ID_EVENTO = ev.ID_EVENTO AND EI.TIPO_EVENTO = ev.TIPO_EVENTO \n"
                    + " LEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = EI.ID_DEBITO \n"
                    + " LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = EI.ID_CREDITO \n"
                    + " WHERE ((PD.id_plano in ( " + contas + ") OR "
                    + " PC.id_plano IN( " + contas + ") ) "
                    + "     OR (PD.id_plano IN ( " + contas2 + ") OR "
                    + " PC.id_plano IN( " + contas2 + ") )) \n"
                    + "     AND V.ID_EMPENHO = E.ID_EMPENHO \n"
                    + "     AND V.ANO = E.ID_EXERCICIO AND V.ID_ORGAO = E.ID_ORGAO), "
                    + "((SELECT COALESCE(SUM(L.VALOR), 0.00) "
                    + "FROM CONTABIL_LIQUIDACAO L "
                    + "JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = L.ID_REGEMPENHO "
                    + "WHERE EE.ID_EMPENHO = E.ID_EMPENHO AND EE.ID_EXERCICIO = E.ID_EXERCICIO AND EE.ID_ORGAO = E.ID_ORGAO "
                    + "AND EE.TIPO_DESPESA in ('EMR', 'ERA', 'SER', 'SRA') ) ), "
                    + "(SELECT COALESCE(SUM(P.VALOR), 0.00) "
                    + "FROM CONTABIL_PAGAMENTO P "
                    + "JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = P.ID_REGEMPENHO "
                    + "WHERE EE.ID_EMPENHO = E.ID_EMPENHO AND EE.ID_EXERCICIO = E.ID_EXERCICIO AND EE.ID_ORGAO = E.ID_ORGAO "
                    + "AND EE.TIPO_DESPESA IN('EMR', 'ERA', 'SER', 'SRA') )  "
                    + "FROM CONTABIL_EMPENHO E \n "
                    + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n "
                    + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO \n "
                    + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO \n "
                    + "LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n";
        } else {
            // The full print query. The ER self-join picks the row of the same empenho with NUMERO
            // = 0, which gives DT_EMPENHO, and ID_APLICACAO takes E.ID_RECURSO when it is set,
            // otherwise the ficha's ID_APLICACAO.
            sql = "SELECT E.DATA, E.ID_REGEMPENHO, E.ID_EXERCICIO, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA, D.NOME AS DESPESA, \nE.ID_CONVENIO, E.VENCIMENTO, case when e.ID_RECURSO is null then FH.ID_APLICACAO else E.ID_RECURSO end as ID_APLICACAO, E.HISTORICO, E.VALOR, E.ID_MODALIDADE, U.ID_UNIDADE, U.NOME AS UNIDADE,\nEX.ID_UNIDADE AS ID_EXECUTORA, EX.NOME AS EXECUTORA, FH.ID_PROGRAMA, FH.ID_PROJETO, ER.ID_SUBELEMENTO, E.VL_ORIGINAL, E.ID_LICITACAO, E.ID_PROCESSO, \nE.TIPO_EMPENHO, F.ID_TIPO, F.CPF_CNPJ, F.ENDERECO, F.BAIRRO, F.CIDADE, F.FONE, F.BANCO_AGENCIA, F.BANCO_CONTA, F.Febraban, E.ID_COMPRA, E.ID_CONTRATO,\nE.ID_REGEMPENHO, FH.ID_REGFUNCAO, ER.DATA AS DT_EMPENHO, CC.FORNECEDOR_C, CC.TIPO_FORNECEDOR, LP.QUARTA_FASE\nFROM CONTABIL_EMPENHO E\nLEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\nLEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\nLEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\nLEFT JOIN CONTABIL_EMPENHO ER ON ER.ID_EMPENHO = E.ID_EMPENHO AND ER.NUMERO = 0 AND ER.TIPO_DESPESA = 'EMR' AND ER.ID_EXERCICIO = E.ID_EXERCICIO AND ER.ID_ORGAO = E.ID_ORGAO\n\nLEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = EX.ID_PARENTE AND U.ID_ORGAO = EX.ID_ORGAO AND U.ID_EXERCICIO = EX.ID_EXERCICIO\nLEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\nLEFT JOIN CONTABIL_CONVENIO CC ON CC.ID_CONVENIO = E.ID_CONVENIO AND CC.ID_ORGAO = E.ID_ORGAO\n\nLEFT JOIN LICITACAO_PROCESSO LP ON LP.ID_PROCESSO = E.ID_LICITACAO AND LP.ID_MODALIDADE = E.ID_MODALIDADE AND LP.ID_ORGAO = E.ID_ORGAO\n";

        }
        // An empty end number becomes 0 rather than an empty string, so the upper bound in the
        // range below is never left blank.
        String numero = txtEmpenho2.getText().length() == 0 ? "0" : numeroSql(txtEmpenho2.getText());
        // For example, exercise 2023 and range 10 to 25 give "AND E.ID_EXERCICIO = 2023 AND
        // E.ID_EMPENHO >= 10 AND E.ID_EMPENHO <= 25".
        if (rdNumero.isSelected()) {
            and += "AND E.ID_EXERCICIO ";
            // In consulta mode the exercise test becomes <=, so the same number range also matches
            // earlier exercises, e.g. <= 2023 includes 2022 rows.
            and += (isConsulta() ? "<= " : "= ") + numeroSql(txtExercicio.getText()) + " AND E.ID_EMPENHO >= " + numeroSql(txtEmpenho1.getText()) + " AND E.ID_EMPENHO <= " + numero + "\n";
        } else if (rdExercicio.isSelected()) {
            and += "AND E.ID_EXERCICIO = " + numeroSql(txtAno.getText()) + "\n";
        } else if (rdSomNaoImpresso.isSelected()) {
            and += "AND E.IMPRESSO = 'N' \n";
        } else if (rdSelecionados.isSelected()) {
            // selecionados is placed as-is inside IN (...), so it must be set through
            // setSelecionados to a SQL value list before this option is printed.
            and += "\nAND E.ID_REGEMPENHO IN (" + selecionados + ")";
        }

        // Only in consulta mode and only when the Empenho has no number. The else-if chain adds at
        // most one criterion, and the first one filled wins in this order: date, supplier name,
        // trade name, value, ficha, purchase, history, subelement, agreement, id, requisition.
        if (isConsulta() && e.getNumero() == 0) {
            if (e.getData() != null && !e.getData().trim().isEmpty()) {
                and += "\nAND E.DATA = " + Util.parseSqlDate(e.getData());
            } else if (e.getRazao() != null && !e.getRazao().trim().isEmpty()) {                
                // The text filters are uppercased on both sides and given a trailing %, so they
                // match any value that starts with the text regardless of case.
                and += "\nAND UPPER(F.NOME) LIKE " + Util.quotarStr(e.getRazao().toUpperCase() + "%");
            } else if (e.getFantasia() != null && !e.getFantasia().trim().isEmpty()) {                
                and += "\nAND UPPER(F.FANTASIA) LIKE " + Util.quotarStr(e.getFantasia().toUpperCase() + "%");
            } else if (e.getValor() != null) {
                // The value goes through Util.parseSqlToBrFloat and then Util.parseSqlFloat before
                // being compared for exact equality with E.VALOR.
                and += "\nAND E.VALOR = " + Util.parseSqlFloat(Util.parseSqlToBrFloat(e.getValor()));
            } else if (e.getFicha() != 0) {
                and += "\nAND E.ID_FICHA = " + Util.parseSqlInt(e.getFicha());
            } else if (e.getOf() != null) {                
                and += "\nAND E.ID_COMPRA = " + Util.parseSqlInt(e.getOf());
            } else if (e.getHistorico()!= null && !e.getHistorico().trim().isEmpty()) {
                and += "\nAND UPPER(E.HISTORICO) LIKE " + Util.quotarStr(e.getHistorico().toUpperCase() + "%");
            } else if (e.getSubelemento() != null && !e.getSubelemento().trim().isEmpty()) {                
                // In the consulta query D is joined on E.ID_SUBELEMENTO, so this matches the
                // subelement code by prefix.
                and += "\nAND UPPER(D.ID_DESPESA) LIKE " + Util.quotarStr(e.getSubelemento().toUpperCase() + "%");
            }  else if (e.getConvenio() != null && !e.getConvenio().trim().isEmpty()) {                
                and += "\nAND UPPER(E.ID_CONVENIO) LIKE " + Util.quotarStr(e.getConvenio().toUpperCase() + "%");
            } else if (e.getId() != null) {
                and += "\nAND E.ID_REGEMPENHO = " + Util.parseSqlInt(e.getId());
            }  else if (e.getRequisicao()!= null) {
                // The requisition is reached through a correlated subquery on COMPRA that matches
                // the empenho's purchase, organ and exercise.
                and += "\nAND (SELECT c.ID_RCMS FROM COMPRA c WHERE c.ID_COMPRA = E.ID_COMPRA AND c.ID_ORGAO = E.ID_ORGAO AND c.ID_EXERCICIO = E.ID_EXERCICIO) = " + Util.parseSqlInt(e.getRequisicao());
            }
        }
    }

    /**
     * Turns field text into a number for SQL. Null or blank input gives an empty string, and
     * anything Long.parseLong rejects throws NumberFormatException, so only a parsed integer is
     * ever written into the filter.
     */
    private static String numeroSql(String texto) {
        String valor = texto == null ? "" : texto.trim();
        if (valor.length() == 0) {
            return "";
        }
        // Parsing and printing again normalises the text, e.g. " 007 " becomes "7".
        return String.valueOf(Long.parseLong(valor));
    }

    /**
     * @return the consulta
     */
    public boolean isConsulta() {
        // consulta picks which SELECT is built, loosens the exercise test to <=, enables the
        // Empenho criteria and is passed on to RptEmissaoResto.
        return consulta;
    }

    /**
     * @param consulta the consulta to set
     */
    public void setConsulta(boolean consulta) {
        // It is read when the report is built, not in the constructor, so setting it any time
        // before Imprimir or Visualizar takes effect.
        this.consulta = consulta;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // buttonGroup holds the four filter radio buttons, so at most one filter mode is active at
        // a time.
        buttonGroup = new javax.swing.ButtonGroup();
        GroupOrdem = new javax.swing.ButtonGroup();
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
        txtEmpenho1 = new componente.EddyNumericField();
        txtEmpenho2 = new componente.EddyNumericField();
        rdNumero = new javax.swing.JRadioButton();
        jLabel4 = new javax.swing.JLabel();
        rdExercicio = new javax.swing.JRadioButton();
        txtExercicio = new componente.EddyNumericField();
        jLabel1 = new javax.swing.JLabel();
        txtAno = new componente.EddyNumericField();
        rdSomNaoImpresso = new javax.swing.JRadioButton();
        rdSelecionados = new javax.swing.JRadioButton();

        // With DISPOSE_ON_CLOSE, closing the window frees it the same way fechar does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        setMinimumSize(new java.awt.Dimension(401, 275));
        // Each time the window gains focus, the cursor goes back to the first empenho number
        // field.
        addWindowFocusListener(new java.awt.event.WindowFocusListener() {
            public void windowGainedFocus(java.awt.event.WindowEvent evt) {
                formWindowGainedFocus(evt);
            }
            public void windowLostFocus(java.awt.event.WindowEvent evt) {
            }
        });

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14)); // NOI18N
        labTitulo.setText("EMISSÃO DE EMPENHO RESTO");

        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
        jLabel2.setText("Selecione as opções para a impressão");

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
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 97, Short.MAX_VALUE)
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

        btnCancelar.setBackground(new java.awt.Color(255, 255, 255));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button calls the same method as its hotkey below: Cancelar matches eventoF5,
        // Imprimir eventoF6 and Visualizar eventoF7.
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new java.awt.Color(255, 255, 255));
        btnImprimir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setBackground(new java.awt.Color(255, 255, 255));
        btnVisualizar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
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
                .addContainerGap(66, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 401, Short.MAX_VALUE)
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
        pnlCorpo.setMinimumSize(new java.awt.Dimension(401, 160));
        pnlCorpo.setPreferredSize(new java.awt.Dimension(401, 160));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        txtEmpenho1.setForeground(new java.awt.Color(0, 0, 255));
        txtEmpenho1.setDecimalFormat("");
        txtEmpenho1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        // The four number fields accept integers only, which is what numeroSql expects to parse.
        txtEmpenho1.setIntegerOnly(true);
        txtEmpenho1.setName(""); // NOI18N
        // Typing a start number switches the mode to "Por número"; the end and exercise fields
        // have no such listener.
        txtEmpenho1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtEmpenho1KeyReleased(evt);
            }
        });

        txtEmpenho2.setForeground(new java.awt.Color(0, 0, 255));
        txtEmpenho2.setDecimalFormat("");
        txtEmpenho2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtEmpenho2.setIntegerOnly(true);
        txtEmpenho2.setName(""); // NOI18N

        rdNumero.setBackground(new java.awt.Color(255, 255, 255));
        // Every radio button is added to buttonGroup right after it is created; a new filter
        // option needs the same step plus its own branch in montarRelatorio.
        buttonGroup.add(rdNumero);
        rdNumero.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdNumero.setText("Por número");
        rdNumero.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jLabel4.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel4.setText("à");

        rdExercicio.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rdExercicio);
        rdExercicio.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdExercicio.setText("Por Exercício:");
        rdExercicio.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtExercicio.setForeground(new java.awt.Color(0, 0, 255));
        txtExercicio.setDecimalFormat("");
        txtExercicio.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtExercicio.setIntegerOnly(true);
        txtExercicio.setName(""); // NOI18N

        jLabel1.setBackground(new java.awt.Color(255, 255, 255));
        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel1.setText("Exercício:");

        txtAno.setForeground(new java.awt.Color(0, 0, 255));
        txtAno.setDecimalFormat("");
        txtAno.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtAno.setIntegerOnly(true);
        txtAno.setName(""); // NOI18N
        // Any key pressed in the year field switches the mode to "Por Exercício".
        txtAno.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtAnoKeyPressed(evt);
            }
        });

        rdSomNaoImpresso.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rdSomNaoImpresso);
        rdSomNaoImpresso.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdSomNaoImpresso.setText("Somente os não impressos");
        rdSomNaoImpresso.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdSelecionados.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rdSelecionados);
        rdSelecionados.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdSelecionados.setText("Somente selecionados");
        rdSelecionados.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rdNumero)
                        .add(18, 18, 18)
                        .add(txtEmpenho1, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel4)
                        .add(11, 11, 11)
                        .add(txtEmpenho2, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel1)
                        .add(4, 4, 4)
                        .add(txtExercicio, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rdExercicio)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtAno, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                    .add(rdSomNaoImpresso)
                    .add(rdSelecionados))
                .addContainerGap(30, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rdNumero)
                    .add(txtEmpenho1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4)
                    .add(jLabel1)
                    .add(txtExercicio, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtEmpenho2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rdExercicio)
                    .add(txtAno, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(rdSomNaoImpresso)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(rdSelecionados)
                .addContainerGap(38, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Fires on key release, so the mode is already "Por número" by the time the typed digit is in
     * the field.
     */
    private void txtEmpenho1KeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtEmpenho1KeyReleased
        if (!rdNumero.isSelected()) {
            rdNumero.setSelected(true);
        }
    }//GEN-LAST:event_txtEmpenho1KeyReleased

    private void formWindowGainedFocus(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowGainedFocus
        txtEmpenho1.requestFocus();
    }//GEN-LAST:event_formWindowGainedFocus

    /**
     * Same as eventoF7: dispose first, then build the preview with ver = true.
     */
    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        fechar();
        visualizar(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Same as eventoF6: dispose first, then build the printed report with ver = false.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        fechar();
        visualizar(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    private void txtAnoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtAnoKeyPressed
        rdExercicio.setSelected(true);
    }//GEN-LAST:event_txtAnoKeyPressed

    /**
     * The F5, F6 and F7 handlers match the labels shown on the Cancelar, Imprimir and Visualizar
     * buttons.
     */
    protected void eventoF5() {
        fechar();
    }

    protected void eventoF6() {
        fechar();
        visualizar(false);
    }

    @Override
    protected void eventoF7() {
        fechar();
        visualizar(true);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup GroupOrdem;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rdExercicio;
    private javax.swing.JRadioButton rdNumero;
    private javax.swing.JRadioButton rdSelecionados;
    private javax.swing.JRadioButton rdSomNaoImpresso;
    private componente.EddyNumericField txtAno;
    private componente.EddyNumericField txtEmpenho1;
    private componente.EddyNumericField txtEmpenho2;
    private componente.EddyNumericField txtExercicio;
    // End of variables declaration//GEN-END:variables
    private String where = "";
    /**
     * Holds the AND lines from the last montarRelatorio call and is appended after where.
     */
    private String and = "";
    private String cond;
    private Acesso acesso;
    /**
     * The Empenho from the three-argument constructor. It supplies the initial number and
     * exercise, and in consulta mode it also supplies the single extra search criterion.
     */
    private Empenho e;
    /**
     * When true, selects RptEmissaoRestoLiquidado and the marking of records as printed; when
     * false, selects RptEmissaoResto.
     */
    private boolean visivel;
    /**
     * Holds the SELECT text from the last montarRelatorio call. It has package access, so other
     * code in contabil.empenho can read or replace it.
     */
    String sql = "";
    private boolean consulta = false;
    /**
     * Holds the SQL list used by the "Somente selecionados" option; it has no value until
     * setSelecionados is called.
     */
    private String selecionados;

    /**
     * @return the selecionados
     */
    public String getSelecionados() {
        return selecionados;
    }

    /**
     * @param selecionados the selecionados to set
     */
    public void setSelecionados(String selecionados) {
        // Must be called before printing with rdSelecionados selected, because montarRelatorio
        // inserts this text verbatim inside IN (...).
        this.selecionados = selecionados;
    }
}
