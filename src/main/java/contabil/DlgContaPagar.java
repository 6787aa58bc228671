/*
 * Builds a Swing dialog that gathers filter options for a payables report, turns them into one SQL
 * query string and passes it with title, subtitle and flags to RptContaPagar. The constructors
 * build the components, set the initial enabled state of the extra-budget option, store the
 * database access object and load the unit combo, in that order. Buttons and the F5, F6 and F7
 * hotkeys all route to fechar or ok. Inside ok, a base SELECT is chosen by expense type and date
 * basis, then WHERE clauses, a resource range and an ORDER BY are appended in that sequence. The
 * supplier code and name fields share the fornecedor_encontrado flag across their key and focus
 * handlers.
 */
package contabil;

import componente.Acesso;
import componente.CampoValor;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import java.util.Vector;

import relatorio.tesouraria.RptContaPagar;

/**
 * The hotkey hooks come from HotkeyDialog; the dialog's state lives only in its Swing components
 * and in the acesso and fornecedor_encontrado fields, and every report run reads that state afresh
 * in ok.
 */
public class DlgContaPagar extends HotkeyDialog {

    /**
     * F5 mirrors the Cancel button: it only disposes the dialog and runs no query.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 mirrors the Print button. The dialog is disposed before ok(false) runs; dispose releases
     * the window's native resources but leaves the Java object and its component values readable,
     * so ok still sees every selection.
     */
    protected void eventoF6() {
        fechar();
        ok(false);
    }

    /**
     * F7 mirrors the Preview button: same sequence as F6, but ok(true) asks the report to be shown
     * on screen instead of printed.
     */
    @Override
    protected void eventoF7() {
        fechar();
        ok(true);
    }

    /**
     * Fills txtUnidade with units of type 'U' for the current organ and fiscal year, ordered by
     * id. It reads acesso, so it must run only after that field is set, as the constructors do.
     */
    private void preencherUnidade() {
        String sql;
        Vector v;
        Object lin[];
        CampoValor cv;

        // Clearing first keeps repeated calls from adding the same units twice.
        txtUnidade.removeAllItems();
        // Organ id is quoted with Util.quotarStr while the fiscal year is concatenated as is, so
        // Global.exercicio must already hold a value the database accepts as a number.
        sql = "SELECT U.ID_UNIDADE, U.NOME FROM CONTABIL_UNIDADE U\n" +
                "WHERE TIPO_UNIDADE = 'U' " +
                "AND U.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " " +
                "AND U.ID_EXERCICIO = " + Global.exercicio + " " +
                "ORDER BY U.ID_UNIDADE";
        v = new Vector();
        // getMatrizPura fills the vector with one Object[] per result row; column 0 is the unit id
        // and column 1 the name, matching the SELECT order above.
        acesso.getMatrizPura(sql, v);

        for (int i = 0; i < v.size(); i++) {
            lin = (Object[]) v.get(i);
            // Each item pairs a display text (the id formatted with the "##.##.##" mask, a dash
            // and the name) with the raw id; ok later reads the raw id back through
            // CampoValor.getId to build the unit filter.
            cv = new CampoValor(Util.mascarar("##.##.##", Util.extrairStr(lin[0])) + " - " + Util.extrairStr(lin[1]),
                    lin[0].toString());
            txtUnidade.addItem(cv);
        }
    }

    /**
     * Only calls the superclass; it does not build any components, so it is only useful through
     * the two constructors below, which call initComponents themselves.
     */
    public DlgContaPagar(java.awt.Window parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Builds a parentless, non-modal dialog.
     */
    public DlgContaPagar(Acesso acesso) {
        this(null, false);
        // Components must exist before anything below touches them.
        initComponents();
        // rdMensal starts selected, so this call disables the extra-budget option from the start,
        // matching the rule that monthly filtering uses the liquidation table.
        this.empenhoExtraAtivarDesativar();
        // Must be assigned before preencherUnidade, which queries through it.
        this.acesso = acesso;
        // If the query returns no rows the combo stays empty and the unit filter in ok can never
        // apply.
        this.preencherUnidade();
        // Leaves no unit selected; ok adds the unit clause only when the index is 0 or more, so
        // with no choice the report covers all units even if rdIndividual is picked.
        txtUnidade.setSelectedIndex(-1);
    }

    /**
     * Same steps as the constructor above, but with a parent window for positioning and ownership.
     */
    public DlgContaPagar(Acesso acesso, java.awt.Window parent) {
        this(parent, false);
        initComponents();
        this.empenhoExtraAtivarDesativar();
        this.acesso = acesso;
        this.preencherUnidade();
        txtUnidade.setSelectedIndex(-1);
    }

    /**
     * Disposes the window; since setDefaultCloseOperation is DISPOSE_ON_CLOSE, closing by the
     * title bar has the same effect.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Builds the full query text from the current selections and opens the report; visualizar is
     * true for preview and false for print, and callers pass only literals, so it is never null
     * when unboxed for the report constructor.
     */
    private void ok(Boolean visualizar) {
        // WHERE clause text; each later filter is appended with a leading AND, so this must start
        // with the WHERE produced by one of the expense-type branches below.
        String where = "";

        // The three type radios share buttonGroup2, so at most one branch runs. Budget and
        // extra-budget restrict to the current fiscal year, while restos a pagar uses ID_EXERCICIO
        // <= current year so that commitments from earlier years are also listed.
        if (rdOrcamentario.isSelected()) {
            where += "\nWHERE E.TIPO_DESPESA IN ('EMO', 'SEO') \n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND E.ID_EXERCICIO = " + Global.exercicio;
        } else if (rdExtraOrcamentario.isSelected()) {
            where += "\nWHERE E.TIPO_DESPESA IN ('EME', 'SEE') \n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND E.ID_EXERCICIO = " + Global.exercicio;
        } else if (rdRestosPagar.isSelected()) {
            where += "\nWHERE E.TIPO_DESPESA IN ('EMR', 'SER')"
                    + "\nAND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\nAND E.ID_EXERCICIO <= " + Global.exercicio;
        }

        // cmd holds the resource-range clause, kept apart from where and appended after it; ord
        // holds the ORDER BY text.
        String cmd = "";
        String ord = "";
        String titulo = "";
        String subtitulo = "";
        String sql = "";
        String data1 = "";
        String data2 = "";
        String unidade = "";
        String fornecedor = "";

        // Report layout selector passed to RptContaPagar: 1 for supplier order (the default), 2
        // for due-date order, 3 for ficha order, 4 for resource order, set in the ordering block
        // below.
        int relatorio1 = 1;
        // mensal and mes are passed to the report only as set in the monthly branch; otherwise
        // they stay false and 1.
        boolean mensal = false;
        int mes = 1;

        // only the budget queries join the unit table (alias U)
        if (!rdExtraOrcamentario.isSelected() && txtUnidade.getSelectedIndex() >= 0 && GroupConta.isSelected(rdIndividual.getModel())) {
            where += " AND U.ID_UNIDADE = " + Util.quotarStr(((CampoValor) txtUnidade.getSelectedItem()).getId());
            unidade = txtUnidade.getSelectedItem().toString();
        }

        // The supplier code is converted with Util.parseSqlInt before concatenation, and the shown
        // name is kept for the subtitle.
        if (rdFornecedor.isSelected()) {
            where += " AND E.ID_FORNECEDOR = " + Util.parseSqlInt(txtCodFornecedor.getText());
            fornecedor = txtFornecedor.getText();
        }

        // Exactly one of the two boxes checked adds a count test on CONTABIL_LIQUIDACAO: only
        // Liquidados gives count > 0, only Não Liquidados gives count = 0. Both checked or both
        // unchecked add nothing, so all rows pass. Neither test is added for extra-budget.
        if (chkLiquidado.isSelected() && !chkNaoLiquidado.isSelected()) {
            if (!rdExtraOrcamentario.isSelected()) {
                where += " AND (select count(*) from CONTABIL_LIQUIDACAO L WHERE L.ID_REGEMPENHO = E.ID_REGEMPENHO) > 0";
            }
        } else if (chkNaoLiquidado.isSelected() && !chkLiquidado.isSelected()) {
            if (!rdExtraOrcamentario.isSelected()) {
                where += " AND (select count(*) from CONTABIL_LIQUIDACAO L WHERE L.ID_REGEMPENHO = E.ID_REGEMPENHO) = 0";
            }
        }

        // Tells the report which due-date column to use: E.VENCIMENTO only when the empenho
        // due-date range is chosen, L.VENCIMENTO for every other option.
        String campo_vencimento = (rdVencEmp.isSelected() ? "E.VENCIMENTO" : "L.VENCIMENTO");

        // When neither empenho-based date option is chosen (monthly, liquidation emission,
        // liquidation due date, position), the query is built around liquidations so that L.DATA
        // and L.VENCIMENTO filters and orders have an L alias to use.
        if (!(rdPeriodoEmp.isSelected() || rdVencEmp.isSelected())) {
            // Extra-budget query: commitments joined to their extra-budget ficha, its resource
            // (alias RE) and supplier. It has no L and no U alias, which is why the liquidation
            // count test and the unit filter skip this type.
            if (rdExtraOrcamentario.isSelected()) {
                sql = "SELECT DISTINCT E.ID_EMPENHO, E.NUMERO, F.NOME, \n"
                        + "E.ID_EXTRA, E.VALOR, E.VENCIMENTO, E.ID_EXERCICIO, E.TIPO_DESPESA, RE.NOME AS RECURSO, RE.ID_RECURSO, E.ID_REGEMPENHO\n"
                        + "FROM CONTABIL_EMPENHO E\n"
                        + "INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA \n"
                        + "AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                        + "INNER JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = FH.ID_RECURSO\n"
                        + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n";
            } else {
                // Budget and restos query starting from CONTABIL_LIQUIDACAO, so each row needs at
                // least one liquidation; it joins the expense ficha (FH), its resource through
                // ID_APLICACAO, the supplier, and the unit's parent through EX into U, which is
                // what the unit filter compares against.
                sql = "SELECT DISTINCT E.ID_EMPENHO, E.NUMERO, FH.ID_UNIDADE, F.NOME, L.ID_REGEMPENHO, E.ID_FICHA, FH.ID_APLICACAO, E.ID_EXERCICIO, E.TIPO_DESPESA,\n"
                        + "R.NOME AS RECURSO, E.VALOR, E.VENCIMENTO\n"
                        + "FROM CONTABIL_LIQUIDACAO L\n"
                        + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                        + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                        + "LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                        + "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = EX.ID_PARENTE AND U.ID_ORGAO = EX.ID_ORGAO AND U.ID_EXERCICIO = EX.ID_EXERCICIO\n";
            }
        } else {
            // Empenho-based date options: the query starts from CONTABIL_EMPENHO, so commitments
            // without liquidations can appear and filters use E.DATA or E.VENCIMENTO.
            if (rdExtraOrcamentario.isSelected()) {
                // Extra-budget variant for empenho dates; unlike the liquidation-based one it
                // selects no resource columns.
                sql = "SELECT DISTINCT E.ID_EMPENHO, E.NUMERO, F.NOME, E.ID_REGEMPENHO, E.ID_EXTRA, E.VALOR, E.VENCIMENTO, E.ID_EXERCICIO, E.TIPO_DESPESA\n"
                        + "FROM CONTABIL_EMPENHO E\n"
                        + "INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                        + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO";
            } else {
                // Budget and restos variant for empenho dates, with the same FH, R, EX and U joins
                // as the liquidation-based query but no L alias.
                sql = "SELECT DISTINCT E.ID_EMPENHO, E.NUMERO, FH.ID_UNIDADE, F.NOME, E.ID_REGEMPENHO, E.ID_FICHA, FH.ID_APLICACAO, E.ID_EXERCICIO, E.TIPO_DESPESA,\n"
                        + "R.NOME AS RECURSO, E.VALOR, E.VENCIMENTO\n"
                        + "FROM CONTABIL_EMPENHO E\n"
                        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                        + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                        + "LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                        + "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = EX.ID_PARENTE AND U.ID_ORGAO = EX.ID_ORGAO AND U.ID_EXERCICIO = EX.ID_EXERCICIO\n";
            }
        }

        // Ordering for budget and restos. Each order choice picks L.DATA or E.DATA as the
        // tiebreak, following the same date-basis test used for the base SELECT, so ORDER BY never
        // names an alias the query lacks.
        if (!rdExtraOrcamentario.isSelected()) {
            if (buttonGroup.isSelected(rdOrdemFornece.getModel())) {
                //ORDEM POR DATA DE LIQUIDAÇÃO
                if (!(rdPeriodoEmp.isSelected() || rdVencEmp.isSelected())) {
                    // Supplier order keeps relatorio1 at 1.
                    ord = " ORDER BY F.NOME, L.DATA";
                } //ORDEM POR DATA DE EMPENHO
                else {
                    ord = " ORDER BY F.NOME, E.DATA";
                }
            } else if (buttonGroup.isSelected(rdOrdemVencto.getModel())) {
                //ORDEM DE VENCIMENTO DE LIQUIDAÇÃO
                if (!(rdPeriodoEmp.isSelected() || rdVencEmp.isSelected())) {
                    // Due-date order; relatorio1 = 2 selects the matching report layout.
                    ord += " ORDER BY L.VENCIMENTO";
                    relatorio1 = 2;
                } //ORDEM DE VENCIMENTO DO EMPENHO
                else {
                    ord += " ORDER BY E.VENCIMENTO";
                    relatorio1 = 2;
                }
            } else if (buttonGroup.isSelected(rdOrdemFicha.getModel())) {
                //ORDEM DE FICHA
                if (!(rdPeriodoEmp.isSelected() || rdVencEmp.isSelected())) {
                    // Ficha order; relatorio1 = 3.
                    ord += " ORDER BY E.ID_FICHA, L.DATA";
                    relatorio1 = 3;
                } else {
                    ord += " ORDER BY E.ID_FICHA, E.DATA";
                    relatorio1 = 3;
                }
            } else if (buttonGroup.isSelected(rdOrdemRecurso.getModel())) {
                //ORDEM DE RECURSO
                if (!(rdPeriodoEmp.isSelected() || rdVencEmp.isSelected())) {
                    // Resource order by the ficha's application code; relatorio1 = 4.
                    ord += " ORDER BY fh.ID_APLICACAO, L.DATA";
                    relatorio1 = 4;
                } else {
                    ord += " ORDER BY fh.ID_APLICACAO, E.DATA";
                    relatorio1 = 4;
                }
            }
        } else {
            // For extra-budget only supplier order yields an ORDER BY; any other order choice
            // leaves ord empty and relatorio1 at 1.
            if (rdExtraOrcamentario.isSelected() && buttonGroup.isSelected(rdOrdemFornece.getModel())) {
                ord = " ORDER BY F.NOME, E.DATA";
            }
        }

        // Becomes true only for the two due-date range options and is passed on to the report.
        boolean vencto_liquida = false;

        // The date-basis radios share GroupOpcao, so exactly one of these branches runs when one
        // of them is selected.
        if (rdMensal.isSelected()) {
            subtitulo = "REFERÊNCIA: " + comboMes.getSelectedItem().toString() + "/" + Global.exercicio;
            // Month number from the combo position. Example: MARÇO is index 2, so mes = 3 and the
            // liquidation query gets EXTRACT(MONTH FROM L.DATA) = 3, on top of the fiscal-year
            // filter set earlier.
            mes = comboMes.getSelectedIndex() + 1;
            mensal = true;
            // Chooses L.DATA or E.DATA by the same test as the base SELECT so the month filter
            // names an alias that exists in the query.
            if (!(rdPeriodoEmp.isSelected() || rdVencEmp.isSelected())) {
                where += " AND EXTRACT(MONTH FROM L.DATA) = " + mes;
            } else {
                where += " AND EXTRACT(MONTH FROM E.DATA) = " + mes;
            }
        } else if (rdPeriodoEmp.isSelected()) {
            // Dates typed in the ##/##/#### fields are converted by Util.parseSqlDate into SQL
            // literals that are concatenated into the BETWEEN clause and also passed raw to the
            // report as data1 and data2.
            subtitulo = "PERÍODO DE EMISSÃO DO EMPENHO " + txtData1.getText() + " À " + txtData2.getText();
            data1 = Util.parseSqlDate(txtData1.getText());
            data2 = Util.parseSqlDate(txtData2.getText());

            // For restos a pagar no emission range is added; rows are then limited only by the
            // ID_EXERCICIO <= current year clause.
            if (!rdRestosPagar.isSelected()) {
                where += " AND E.DATA BETWEEN " + data1 + " AND " + data2 + '\n';
            }

        } else if (rdPeriodoLiq.isSelected()) {
            // Liquidation emission range; data1 and data2 come from the liquidation date fields.
            // As with empenho emission, restos a pagar gets no range clause.
            subtitulo = "PERÍODO DE EMISSÃO DA LIQUIDAÇÃO " + txtDataLiq1.getText() + " À " + txtDataLiq2.getText();
            data1 = Util.parseSqlDate(txtDataLiq1.getText());
            data2 = Util.parseSqlDate(txtDataLiq2.getText());

            if (rdPeriodoEmp.isSelected() || rdVencEmp.isSelected()) {
                if (!rdRestosPagar.isSelected()) {
                    where += " AND E.DATA BETWEEN " + data1 + " AND " + data2 + '\n';
                }
            } else {
                if (!rdRestosPagar.isSelected()) {
                    where += " AND L.DATA BETWEEN " + data1 + " AND " + data2 + '\n';
                }
            }
        } else if (rdVencEmp.isSelected()) {
            // Empenho due-date range; unlike the emission ranges, it is applied for restos a pagar
            // too.
            subtitulo = "PERÍODO DE VENCIMENTO DO EMPENHO " + txtVencEmp1.getText() + " À " + txtVencEmp2.getText();
            data1 = Util.parseSqlDate(txtVencEmp1.getText());
            data2 = Util.parseSqlDate(txtVencEmp2.getText());
            where += " AND E.VENCIMENTO BETWEEN " + data1 + " AND " + data2 + '\n';
            vencto_liquida = true;
        } else if (rdVencLiq.isSelected()) {
            // Liquidation due-date range on L.VENCIMENTO; it is also applied for restos a pagar.
            subtitulo = "PERÍODO DE VENCIMENTO DA LIQUIDAÇÃO " + txtVencLiq1.getText() + " À " + txtVencLiq2.getText();
            data1 = Util.parseSqlDate(txtVencLiq1.getText());
            data2 = Util.parseSqlDate(txtVencLiq2.getText());
            where += " AND L.VENCIMENTO BETWEEN " + data1 + " AND " + data2 + '\n';
            vencto_liquida = true;
        } else if (rdPosicao.isSelected()) {
            // Position option: only data1 is set and no WHERE clause is added; the cutoff date
            // reaches the report through data1, with the position flag passed as the last
            // constructor argument.
            data1 = Util.parseSqlDate(txtDataPosicao.getText());
        }
        // unidade and fornecedor are non-empty only when their filters were actually applied
        // above, so the subtitle names a unit or supplier only when the query is restricted to it.
        if (unidade.length() > 0) {
            subtitulo += "\nUnidade: " + unidade;
        }
        if (fornecedor.length() > 0) {
            subtitulo += "\nFornecedor: " + fornecedor;
        }
        // Resource range: extra-budget fichas carry ID_RECURSO, expense fichas carry ID_APLICACAO.
        // Both are cast to integer so that, for example, range 1 to 10 compares numerically rather
        // than as text.
        if (ckRecurso.isSelected()) {
            if (rdExtraOrcamentario.isSelected()) {
                cmd += "\nand cast(fh.ID_RECURSO AS INTEGER) BETWEEN " + Util.parseSqlInt(txtRecurso1.getText()) + " and " + Util.parseSqlInt(txtRecurso2.getText()) + "\n";
            } else {
                cmd += "\nand cast(fh.ID_APLICACAO as integer) between " + Util.parseSqlInt(txtRecurso1.getText()) + " and " + Util.parseSqlInt(txtRecurso2.getText()) + "\n";
            }
            // Appended to whatever subtitle the date option produced, on the same line.
            subtitulo += " RECURSO " + txtRecurso1.getText() + " AO " + txtRecurso2.getText();
        }
        // Same three-way test as the WHERE prefix, so the title always matches the expense type
        // used to filter.
        if (rdOrcamentario.isSelected()) {
            titulo = "Contas a Pagar - Orçamentário";
        } else if (rdExtraOrcamentario.isSelected()) {
            titulo = "Contas a Pagar - Extra Orçamentário";
        } else if (rdRestosPagar.isSelected()) {
            titulo = "Contas a Pagar - Resto a pagar";
        }

        // Writes the assembled query to standard output.
        System.out.println(sql + where + cmd + ord);

        // Final query text is base SELECT + WHERE + resource range + ORDER BY, in that order,
        // since ORDER BY must come last. The dialog is passed as the report's parent component.
        RptContaPagar rpt = new RptContaPagar(acesso, visualizar, sql + where + cmd + ord, titulo, subtitulo, mensal, data1, data2, mes, relatorio1, campo_vencimento, vencto_liquida, this, rdExtraOrcamentario.isSelected(), chkNaoLiquidado.isSelected(), rdPosicao.isSelected());
        rpt.exibirRelatorio();

    }

    /**
     * Looks up a supplier name by numeric code within the current organ. It returns the name, or
     * an empty string when Funcao.buscarNomeFornecedor gives null, and records the outcome in
     * fornecedor_encontrado for the focus-lost check.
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
     * Looks up suppliers by a name fragment through Funcao.buscarFornecedor, labelled
     * "Fornecedores similares". A non-null result is read as [code, name] and copied into both
     * fields; null clears both fields and marks no supplier found.
     */
    private void buscarFornecedor(String nome) {
        String fornecedor[] = Funcao.buscarFornecedor(acesso, Global.Orgao.id, nome, "Fornecedores similares", false);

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
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // Each ButtonGroup makes its radios mutually exclusive: buttonGroup for ordering,
        // GroupOpcao for the date basis, GroupConta for unit scope, GroupVencimento for which due
        // date to show, buttonGroup1 for supplier scope, buttonGroup2 for expense type.
        buttonGroup = new javax.swing.ButtonGroup();
        GroupTipo = new javax.swing.ButtonGroup();
        GroupOpcao = new javax.swing.ButtonGroup();
        GroupConta = new javax.swing.ButtonGroup();
        GroupVencimento = new javax.swing.ButtonGroup();
        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        labSubTitulo = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        btnImprimir = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnVisualizar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        rdOrdemFornece = new javax.swing.JRadioButton();
        rdOrdemVencto = new javax.swing.JRadioButton();
        jSeparator5 = new javax.swing.JSeparator();
        txtData1 = new componente.EddyFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        txtData2 = new componente.EddyFormattedTextField();
        comboMes = new javax.swing.JComboBox<>();
        rdMensal = new javax.swing.JRadioButton();
        rdPeriodoEmp = new javax.swing.JRadioButton();
        jSeparator7 = new javax.swing.JSeparator();
        rdGeral = new javax.swing.JRadioButton();
        rdIndividual = new javax.swing.JRadioButton();
        txtUnidade = new javax.swing.JComboBox<>();
        rdOrdemFicha = new javax.swing.JRadioButton();
        rdPeriodoLiq = new javax.swing.JRadioButton();
        txtDataLiq1 = new componente.EddyFormattedTextField();
        jLabel4 = new javax.swing.JLabel();
        txtDataLiq2 = new componente.EddyFormattedTextField();
        rdVencEmp = new javax.swing.JRadioButton();
        rdVencLiq = new javax.swing.JRadioButton();
        txtVencEmp1 = new componente.EddyFormattedTextField();
        jLabel5 = new javax.swing.JLabel();
        txtVencEmp2 = new componente.EddyFormattedTextField();
        txtVencLiq1 = new componente.EddyFormattedTextField();
        jLabel7 = new javax.swing.JLabel();
        txtVencLiq2 = new componente.EddyFormattedTextField();
        rdVencimentoLiq = new javax.swing.JRadioButton();
        rdVencimentoEmp = new javax.swing.JRadioButton();
        jSeparator9 = new javax.swing.JSeparator();
        jSeparator10 = new javax.swing.JSeparator();
        rdFornecedorGeral = new javax.swing.JRadioButton();
        rdFornecedor = new javax.swing.JRadioButton();
        txtCodFornecedor = new componente.EddyNumericField();
        txtFornecedor = new javax.swing.JTextField();
        chkLiquidado = new javax.swing.JCheckBox();
        txtRecurso1 = new componente.EddyNumericField();
        jLabel8 = new javax.swing.JLabel();
        txtRecurso2 = new componente.EddyNumericField();
        rdOrdemRecurso = new javax.swing.JRadioButton();
        rdOrcamentario = new javax.swing.JRadioButton();
        rdExtraOrcamentario = new javax.swing.JRadioButton();
        rdRestosPagar = new javax.swing.JRadioButton();
        ckRecurso = new javax.swing.JCheckBox();
        chkNaoLiquidado = new javax.swing.JCheckBox();
        txtDataPosicao = new componente.EddyFormattedTextField();
        rdPosicao = new javax.swing.JRadioButton();

        // Closing through the window frame disposes the dialog, the same as fechar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14)); // NOI18N
        labTitulo.setText("CONTAS A PAGAR");

        labSubTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12)); // NOI18N
        labSubTitulo.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(labSubTitulo))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 277, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(labSubTitulo))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new java.awt.Color(250, 250, 250));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // The three buttons call the same handlers as the F5, F6 and F7 hotkeys, so both paths
        // share one behaviour.
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new java.awt.Color(250, 250, 250));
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

        btnVisualizar.setBackground(new java.awt.Color(250, 250, 250));
        btnVisualizar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(306, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 593, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        rdOrdemFornece.setBackground(new java.awt.Color(255, 255, 255));
        // Supplier order is the default ordering; ok relies on one of the four order radios being
        // selected to choose relatorio1.
        buttonGroup.add(rdOrdemFornece);
        rdOrdemFornece.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdOrdemFornece.setSelected(true);
        rdOrdemFornece.setText("Ordem de fornecedores");
        rdOrdemFornece.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdOrdemVencto.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rdOrdemVencto);
        rdOrdemVencto.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdOrdemVencto.setText("Ordem de vencimento");
        rdOrdemVencto.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Date fields use a dd/mm/yyyy-style mask; the text is converted by Util.parseSqlDate in
        // ok.
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N

        jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        // Month names run January to December so that combo index + 1 equals the calendar month
        // used in the EXTRACT filter.
        comboMes.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO" }));

        rdMensal.setBackground(new java.awt.Color(255, 255, 255));
        GroupOpcao.add(rdMensal);
        rdMensal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Monthly is the default date basis; because it forces the liquidation-based query, the
        // constructors disable the extra-budget option right after building the form.
        rdMensal.setSelected(true);
        rdMensal.setText("Mês da liquidação:");
        rdMensal.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Both selecting and focus changes on rdMensal re-run empenhoExtraAtivarDesativar, keeping
        // the extra-budget radio's enabled state in step with this option.
        rdMensal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdMensalActionPerformed(evt);
            }
        });
        rdMensal.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                rdMensalFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                rdMensalFocusLost(evt);
            }
        });

        rdPeriodoEmp.setBackground(new java.awt.Color(255, 255, 255));
        GroupOpcao.add(rdPeriodoEmp);
        rdPeriodoEmp.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdPeriodoEmp.setText("Emissão do empenho:");
        rdPeriodoEmp.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdPeriodoEmp.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                rdPeriodoEmpFocusGained(evt);
            }
        });

        rdGeral.setBackground(new java.awt.Color(255, 255, 255));
        GroupConta.add(rdGeral);
        rdGeral.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // All-units is the default, so the unit filter in ok is off until rdIndividual is chosen
        // and a unit is picked.
        rdGeral.setSelected(true);
        rdGeral.setText("Todas as unidades");
        rdGeral.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdGeral.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                rdGeralFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                rdGeralFocusLost(evt);
            }
        });

        rdIndividual.setBackground(new java.awt.Color(255, 255, 255));
        GroupConta.add(rdIndividual);
        rdIndividual.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdIndividual.setText("Somente a unidade selecionada");
        rdIndividual.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdIndividual.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                rdIndividualFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                rdIndividualFocusLost(evt);
            }
        });

        txtUnidade.setBackground(new java.awt.Color(250, 250, 250));
        txtUnidade.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N

        rdOrdemFicha.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rdOrdemFicha);
        rdOrdemFicha.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdOrdemFicha.setText("Ordem de ficha");
        rdOrdemFicha.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdPeriodoLiq.setBackground(new java.awt.Color(255, 255, 255));
        GroupOpcao.add(rdPeriodoLiq);
        rdPeriodoLiq.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdPeriodoLiq.setText("Emissão da liquidação:");
        rdPeriodoLiq.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdPeriodoLiq.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                rdPeriodoLiqFocusGained(evt);
            }
        });

        txtDataLiq1.setForeground(new java.awt.Color(0, 0, 255));
        txtDataLiq1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtDataLiq1.setMask("##/##/####");
        txtDataLiq1.setName(""); // NOI18N

        jLabel4.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel4.setText("à");

        txtDataLiq2.setForeground(new java.awt.Color(0, 0, 255));
        txtDataLiq2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtDataLiq2.setMask("##/##/####");
        txtDataLiq2.setName(""); // NOI18N

        rdVencEmp.setBackground(new java.awt.Color(255, 255, 255));
        GroupOpcao.add(rdVencEmp);
        rdVencEmp.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdVencEmp.setText("Vencimento do empenho:");
        rdVencEmp.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdVencEmp.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                rdVencEmpFocusGained(evt);
            }
        });

        rdVencLiq.setBackground(new java.awt.Color(255, 255, 255));
        GroupOpcao.add(rdVencLiq);
        rdVencLiq.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdVencLiq.setText("Vencimento da liquidação:");
        rdVencLiq.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdVencLiq.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdVencLiqActionPerformed(evt);
            }
        });
        rdVencLiq.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                rdVencLiqFocusGained(evt);
            }
        });

        txtVencEmp1.setForeground(new java.awt.Color(0, 0, 255));
        txtVencEmp1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtVencEmp1.setMask("##/##/####");
        txtVencEmp1.setName(""); // NOI18N

        jLabel5.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel5.setText("à");

        txtVencEmp2.setForeground(new java.awt.Color(0, 0, 255));
        txtVencEmp2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtVencEmp2.setMask("##/##/####");
        txtVencEmp2.setName(""); // NOI18N

        txtVencLiq1.setForeground(new java.awt.Color(0, 0, 255));
        txtVencLiq1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtVencLiq1.setMask("##/##/####");
        txtVencLiq1.setName(""); // NOI18N

        jLabel7.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel7.setText("à");

        txtVencLiq2.setForeground(new java.awt.Color(0, 0, 255));
        txtVencLiq2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtVencLiq2.setMask("##/##/####");
        txtVencLiq2.setName(""); // NOI18N

        rdVencimentoLiq.setBackground(new java.awt.Color(255, 255, 255));
        GroupVencimento.add(rdVencimentoLiq);
        rdVencimentoLiq.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdVencimentoLiq.setText("Exibir vencimento da liquidação");
        rdVencimentoLiq.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdVencimentoEmp.setBackground(new java.awt.Color(255, 255, 255));
        GroupVencimento.add(rdVencimentoEmp);
        rdVencimentoEmp.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdVencimentoEmp.setText("Exibir vencimento do empenho");
        rdVencimentoEmp.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        buttonGroup1.add(rdFornecedorGeral);
        rdFornecedorGeral.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // All suppliers is the default; ok adds the supplier clause only when rdFornecedor is
        // selected.
        rdFornecedorGeral.setSelected(true);
        rdFornecedorGeral.setText("Todos os fornecedores");
        rdFornecedorGeral.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        buttonGroup1.add(rdFornecedor);
        rdFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdFornecedor.setText("Somente o fornecedor selecionado");
        rdFornecedor.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        // Integer-only input is what lets the key handler parse the code with Integer.parseInt
        // after its Util.isInteger check.
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR"); // NOI18N
        // Focus-lost clears an unmatched code, and key release looks up the name on every
        // keystroke, both through fornecedor_encontrado.
        txtCodFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        txtCodFornecedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        txtFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });

        chkLiquidado.setBackground(new java.awt.Color(255, 255, 255));
        chkLiquidado.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Liquidados starts checked and Não Liquidados unchecked, so by default the budget query
        // keeps only commitments with at least one liquidation.
        chkLiquidado.setSelected(true);
        chkLiquidado.setText("Liquidados");
        chkLiquidado.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkLiquidado.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkLiquidadoActionPerformed(evt);
            }
        });

        txtRecurso1.setForeground(new java.awt.Color(0, 0, 255));
        txtRecurso1.setDecimalFormat("");
        txtRecurso1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtRecurso1.setIntegerOnly(true);
        txtRecurso1.setName(""); // NOI18N

        jLabel8.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel8.setText("ao");

        txtRecurso2.setForeground(new java.awt.Color(0, 0, 255));
        txtRecurso2.setDecimalFormat("");
        txtRecurso2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        txtRecurso2.setIntegerOnly(true);
        txtRecurso2.setName(""); // NOI18N

        rdOrdemRecurso.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rdOrdemRecurso);
        rdOrdemRecurso.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdOrdemRecurso.setText("Ordem de recurso");
        rdOrdemRecurso.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdOrcamentario.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup2.add(rdOrcamentario);
        rdOrcamentario.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Budget is the default expense type, so one of the three type radios is selected from the
        // start and ok always gets a WHERE prefix unless the user changes that.
        rdOrcamentario.setSelected(true);
        rdOrcamentario.setText("Orçamentário");
        rdOrcamentario.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdOrcamentario.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                rdOrcamentarioFocusLost(evt);
            }
        });

        rdExtraOrcamentario.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup2.add(rdExtraOrcamentario);
        rdExtraOrcamentario.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdExtraOrcamentario.setText("Extra Orçamentário");
        rdExtraOrcamentario.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdExtraOrcamentario.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                rdExtraOrcamentarioFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                rdExtraOrcamentarioFocusLost(evt);
            }
        });

        rdRestosPagar.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup2.add(rdRestosPagar);
        rdRestosPagar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdRestosPagar.setText("Restos a Pagar");
        rdRestosPagar.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdRestosPagar.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                rdRestosPagarFocusLost(evt);
            }
        });

        ckRecurso.setBackground(new java.awt.Color(255, 255, 255));
        ckRecurso.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        ckRecurso.setText("Recurso:");
        ckRecurso.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckRecurso.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                ckRecursoFocusGained(evt);
            }
        });

        chkNaoLiquidado.setBackground(new java.awt.Color(255, 255, 255));
        chkNaoLiquidado.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkNaoLiquidado.setText("Não Liquidados");
        chkNaoLiquidado.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkNaoLiquidado.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkNaoLiquidadoActionPerformed(evt);
            }
        });

        txtDataPosicao.setForeground(new java.awt.Color(0, 0, 255));
        txtDataPosicao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtDataPosicao.setMask("##/##/####");
        txtDataPosicao.setName(""); // NOI18N

        rdPosicao.setBackground(new java.awt.Color(255, 255, 255));
        GroupOpcao.add(rdPosicao);
        rdPosicao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        rdPosicao.setText("Posição até:");
        rdPosicao.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdPosicao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdPosicaoActionPerformed(evt);
            }
        });
        rdPosicao.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                rdPosicaoFocusGained(evt);
            }
        });

        // Generated layout: ordering radios, unit scope, supplier scope, liquidation checkboxes,
        // date options with their fields, resource range, then due-date display and expense-type
        // radios, top to bottom.
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator1)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator5)
            .add(jSeparator7)
            .add(jSeparator10)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator9)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(rdPeriodoEmp)
                            .add(rdMensal)
                            .add(rdVencEmp)
                            .add(rdVencLiq)
                            .add(rdPeriodoLiq)
                            .add(ckRecurso)
                            .add(rdPosicao))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtRecurso1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 88, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jLabel8)
                                .add(18, 18, 18)
                                .add(txtRecurso2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, comboMes, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                .add(txtDataLiq1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(txtData1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 88, Short.MAX_VALUE)
                                .add(txtVencEmp1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(txtVencLiq1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(txtDataPosicao, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                    .add(jLabel7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(jLabel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(jLabel4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(jLabel3))
                                .add(24, 24, 24)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(txtDataLiq2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(txtVencEmp2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(txtVencLiq2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(txtData2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                        .add(164, 164, 164))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                    .add(org.jdesktop.layout.GroupLayout.LEADING, rdOrdemVencto, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(org.jdesktop.layout.GroupLayout.LEADING, rdOrdemFornece, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 298, Short.MAX_VALUE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(rdOrdemFicha, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(rdOrdemRecurso, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(rdVencimentoEmp)
                                    .add(rdVencimentoLiq))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(rdOrcamentario)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(rdExtraOrcamentario)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(rdRestosPagar))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(17, 17, 17)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(txtUnidade, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 44, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(txtFornecedor))))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(chkLiquidado)
                                        .add(18, 18, 18)
                                        .add(chkNaoLiquidado))
                                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                        .add(rdIndividual, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 327, Short.MAX_VALUE)
                                        .add(rdGeral))
                                    .add(rdFornecedorGeral)
                                    .add(rdFornecedor))
                                .add(0, 0, Short.MAX_VALUE)))
                        .addContainerGap())))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rdOrdemFornece)
                    .add(rdOrdemFicha))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rdOrdemVencto)
                    .add(rdOrdemRecurso))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdGeral)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdIndividual)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtUnidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdFornecedorGeral)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdFornecedor)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(chkLiquidado)
                    .add(chkNaoLiquidado))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rdMensal)
                    .add(comboMes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rdPeriodoEmp)
                    .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rdPeriodoLiq)
                    .add(txtDataLiq1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4)
                    .add(txtDataLiq2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rdVencEmp)
                    .add(jLabel5)
                    .add(txtVencEmp1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtVencEmp2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rdVencLiq)
                    .add(jLabel7)
                    .add(txtVencLiq1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtVencLiq2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtDataPosicao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(rdPosicao))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtRecurso1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtRecurso2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(ckRecurso))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jSeparator9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rdVencimentoEmp)
                    .add(rdOrcamentario)
                    .add(rdExtraOrcamentario)
                    .add(rdRestosPagar))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdVencimentoLiq)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Sizes the window to the preferred sizes of the laid-out components.
        pack();
    }// </editor-fold>                        

    /**
     * Preview button; same as F7 except the dialog stays open after the report is shown.
     */
    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {                                          
        ok(true);
    }                                         

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {                                            
        fechar();
    }                                           

    /**
     * Print button; same as F6 except the dialog is not disposed first.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {                                            
        ok(false);
    }                                           

    /**
     * When the last lookup by code or name found nothing, both supplier fields are cleared so no
     * stale code reaches the query.
     */
    private void txtCodFornecedorFocusLost(java.awt.event.FocusEvent evt) {                                           
        if (!fornecedor_encontrado) {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }                                          

    /**
     * Runs a lookup on every key release while the text is an integer; a non-integer, such as an
     * empty field, clears the name without a lookup and leaves fornecedor_encontrado as it was.
     */
    private void txtCodFornecedorKeyReleased(java.awt.event.KeyEvent evt) {                                             
        if (Util.isInteger(txtCodFornecedor.getText())) {
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        } else {
            txtFornecedor.setText("");
        }
    }                                            

    /**
     * Leaving the name field searches by whatever text it holds and overwrites both fields with
     * the result, or clears them.
     */
    private void txtFornecedorFocusLost(java.awt.event.FocusEvent evt) {                                        
        buscarFornecedor(txtFornecedor.getText());
    }                                       

    private void rdVencLiqActionPerformed(java.awt.event.ActionEvent evt) {                                          

    }                                        

    private void rdExtraOrcamentarioFocusLost(java.awt.event.FocusEvent evt) {                                              

    }                                             

    private void rdIndividualFocusLost(java.awt.event.FocusEvent evt) {                                       

    }                                      

    private void rdOrcamentarioFocusLost(java.awt.event.FocusEvent evt) {                                         

    }                                        

    private void rdRestosPagarFocusLost(java.awt.event.FocusEvent evt) {                                        

    }                                       

    private void rdGeralFocusLost(java.awt.event.FocusEvent evt) {                                  

    }                                 

    private void rdExtraOrcamentarioFocusGained(java.awt.event.FocusEvent evt) {                                                

    }                                               

    /**
     * Reacts on focus, not on selection change: moving to all-units re-enables the extra-budget
     * option.
     */
    private void rdGeralFocusGained(java.awt.event.FocusEvent evt) {                                    
        rdExtraOrcamentario.setEnabled(true);

    }                                   

    /**
     * Moving to a single unit disables extra-budget, since the unit filter compares against the U
     * alias that only the budget queries join.
     */
    private void rdIndividualFocusGained(java.awt.event.FocusEvent evt) {                                         
        rdExtraOrcamentario.setEnabled(false);
    }                                        

    /**
     * Liquidation-date options need the L alias, which the extra-budget queries lack, so
     * extra-budget is disabled and budget is selected whenever this radio gets focus.
     */
    private void rdPeriodoLiqFocusGained(java.awt.event.FocusEvent evt) {                                         
        rdExtraOrcamentario.setEnabled(false);
        rdOrcamentario.setSelected(true);
    }                                        

    /**
     * Same rule as for liquidation emission: the L.VENCIMENTO range only fits the budget and
     * restos queries.
     */
    private void rdVencLiqFocusGained(java.awt.event.FocusEvent evt) {                                      
        rdExtraOrcamentario.setEnabled(false);
        rdOrcamentario.setSelected(true);
    }                                     

    /**
     * Recomputes the extra-budget state when the monthly radio gains or loses focus.
     */
    private void rdMensalFocusGained(java.awt.event.FocusEvent evt) {                                     
        empenhoExtraAtivarDesativar();
    }                                    

    /**
     * Empenho emission works on CONTABIL_EMPENHO alone, so extra-budget becomes available again.
     */
    private void rdPeriodoEmpFocusGained(java.awt.event.FocusEvent evt) {                                         
        rdExtraOrcamentario.setEnabled(true);
    }                                        

    /**
     * Empenho due date also uses only E columns, so extra-budget is re-enabled.
     */
    private void rdVencEmpFocusGained(java.awt.event.FocusEvent evt) {                                      
        rdExtraOrcamentario.setEnabled(true);
    }                                     

    private void ckRecursoFocusGained(java.awt.event.FocusEvent evt) {                                      

    }                                     

    /**
     * With Não Liquidados checked, every option that filters on liquidation data (month,
     * liquidation emission and liquidation due date, with their fields) is disabled; unchecking
     * re-enables them. It changes enabled state only, not which radio is selected.
     */
    private void chkNaoLiquidadoActionPerformed(java.awt.event.ActionEvent evt) {                                                
        rdPeriodoLiq.setEnabled(!chkNaoLiquidado.isSelected());
        txtDataLiq1.setEnabled(!chkNaoLiquidado.isSelected());
        txtDataLiq2.setEnabled(!chkNaoLiquidado.isSelected());
        rdVencLiq.setEnabled(!chkNaoLiquidado.isSelected());
        txtVencLiq1.setEnabled(!chkNaoLiquidado.isSelected());
        txtVencLiq2.setEnabled(!chkNaoLiquidado.isSelected());
        rdMensal.setEnabled(!chkNaoLiquidado.isSelected());
        comboMes.setEnabled(!chkNaoLiquidado.isSelected());
    }                                               

    /**
     * Extra-budget stays disabled while Liquidados is checked, and is enabled whenever the box is
     * cleared, whatever the other options are.
     */
    private void chkLiquidadoActionPerformed(java.awt.event.ActionEvent evt) {                                             
        rdExtraOrcamentario.setEnabled(!chkLiquidado.isSelected());
    }                                            

    private void rdPosicaoActionPerformed(java.awt.event.ActionEvent evt) {                                          
    }                                         

    private void rdPosicaoFocusGained(java.awt.event.FocusEvent evt) {                                      
    }                                     

    private void rdMensalFocusLost(java.awt.event.FocusEvent evt) {                                   
        empenhoExtraAtivarDesativar();
    }                                  

    private void rdMensalActionPerformed(java.awt.event.ActionEvent evt) {                                         

        empenhoExtraAtivarDesativar();
    }                                        

    /**
     * Monthly filtering uses L.DATA, so extra-budget is disabled while rdMensal is selected and
     * enabled otherwise. It is called from the constructors and from rdMensal's action and focus
     * handlers.
     */
    public void empenhoExtraAtivarDesativar() {
        if (rdMensal.isSelected()) {
            rdExtraOrcamentario.setEnabled(false);
        } else {
            rdExtraOrcamentario.setEnabled(true);
        }
    }
    private int n_tent = 0;

    // Variables declaration - do not modify                     
    private javax.swing.ButtonGroup GroupConta;
    private javax.swing.ButtonGroup GroupOpcao;
    private javax.swing.ButtonGroup GroupTipo;
    private javax.swing.ButtonGroup GroupVencimento;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JCheckBox chkLiquidado;
    private javax.swing.JCheckBox chkNaoLiquidado;
    private javax.swing.JCheckBox ckRecurso;
    /**
     * Holds the twelve month names set in initComponents; only its selected index and text are
     * read in ok.
     */
    private javax.swing.JComboBox comboMes;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator10;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JSeparator jSeparator9;
    private javax.swing.JLabel labSubTitulo;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rdExtraOrcamentario;
    private javax.swing.JRadioButton rdFornecedor;
    private javax.swing.JRadioButton rdFornecedorGeral;
    private javax.swing.JRadioButton rdGeral;
    private javax.swing.JRadioButton rdIndividual;
    private javax.swing.JRadioButton rdMensal;
    private javax.swing.JRadioButton rdOrcamentario;
    private javax.swing.JRadioButton rdOrdemFicha;
    private javax.swing.JRadioButton rdOrdemFornece;
    private javax.swing.JRadioButton rdOrdemRecurso;
    private javax.swing.JRadioButton rdOrdemVencto;
    private javax.swing.JRadioButton rdPeriodoEmp;
    private javax.swing.JRadioButton rdPeriodoLiq;
    private javax.swing.JRadioButton rdPosicao;
    private javax.swing.JRadioButton rdRestosPagar;
    private javax.swing.JRadioButton rdVencEmp;
    private javax.swing.JRadioButton rdVencLiq;
    private javax.swing.JRadioButton rdVencimentoEmp;
    private javax.swing.JRadioButton rdVencimentoLiq;
    private componente.EddyNumericField txtCodFornecedor;
    private componente.EddyFormattedTextField txtData1;
    private componente.EddyFormattedTextField txtData2;
    private componente.EddyFormattedTextField txtDataLiq1;
    private componente.EddyFormattedTextField txtDataLiq2;
    private componente.EddyFormattedTextField txtDataPosicao;
    private javax.swing.JTextField txtFornecedor;
    private componente.EddyNumericField txtRecurso1;
    private componente.EddyNumericField txtRecurso2;
    /**
     * Holds CampoValor items from preencherUnidade; ok casts the selected item back to CampoValor
     * to read the raw unit id.
     */
    private javax.swing.JComboBox txtUnidade;
    private componente.EddyFormattedTextField txtVencEmp1;
    private componente.EddyFormattedTextField txtVencEmp2;
    private componente.EddyFormattedTextField txtVencLiq1;
    private componente.EddyFormattedTextField txtVencLiq2;
    // End of variables declaration                   
    private Acesso acesso;
    /**
     * Set by both buscarFornecedor overloads and read by txtCodFornecedorFocusLost; it starts
     * false, so leaving the code field before any lookup clears both supplier fields.
     */
    private boolean fornecedor_encontrado = false;
}
