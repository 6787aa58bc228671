package contabil;

import componente.Acesso;
import componente.Util;

import comum.Contabilizacao2021;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.util.ArrayList;

/**
 * Rebuilds the opening entries and the result-transfer entries of one exercise and órgão. The
 * helpers below all tolerate a null progressoInterface, so the class can run without a progress
 * display.
 */
public class ContabilizacaoNucleo2021 extends ContabilizacaoNucleoAbstrato {

    private int id_exercicio;
    private String id_orgao;

    private boolean exibirErro;
    private boolean cancelado;
    private boolean silencioso;
    private boolean erros;

    private ProgressoInterface progressoInterface;

    private String id_recurso;

    private StringBuilder retornoAgendador;

    /**
     * Progress and log callbacks supplied by the caller; may be null.
     */
    public interface ProgressoInterface {

        public void setMaximum(int maximum);

        public int getValue();

        public void setIndeterminate(boolean indeterminate);

        public void addLogItem(String tituloEvento, String itemTitulo, TipoItemLog tipoItemLog);

        public void addLogItem(Object icone, String tituloEvento, String itemTitulo, TipoItemLog tipoItemLog);

        public void setAndamento(String andamento);

        public void showIfHided();

        public void dispose();

        public void setProgress(int progress);
    }

    private Acesso acesso;

    public ContabilizacaoNucleo2021(int id_exercicio, String id_orgao, boolean exibirErro, boolean cancelado, boolean silencioso,
            ProgressoInterface progressoInterface) {
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.exibirErro = exibirErro;
        this.cancelado = cancelado;
        this.silencioso = silencioso;
        this.progressoInterface = progressoInterface;
    }

    /**
     * Unlike the four-argument overload, this one never writes to retornoAgendador.
     */
    private void addLogItem(String titulo, String message, TipoItemLog tipoItemLog) {
        if (progressoInterface != null) {
            progressoInterface.addLogItem(titulo, message, tipoItemLog);
        }
    }

    private void setProgress(int progresso) {
        if (progressoInterface != null) {
            progressoInterface.setProgress(progresso);
        }
    }

    /**
     * Text is copied to retornoAgendador only when progressoInterface is also present. With no
     * progress interface, nothing is recorded even if retornoAgendador is set.
     */
    private void addLogItem(Object item, String descricao, String id, TipoItemLog tipoItemLog) {
        if (progressoInterface != null) {
            if (retornoAgendador != null) {
                retornoAgendador.append("\n<br>");
                retornoAgendador.append(descricao);
                retornoAgendador.append(" - ");
                retornoAgendador.append(id);
            }
            progressoInterface.addLogItem(item, descricao, id, tipoItemLog);
        }
    }

    /**
     * Unlike addLogItem, this appends to retornoAgendador even when there is no progress
     * interface.
     */
    private void setStatus(String text) {
        if (retornoAgendador != null) {
            retornoAgendador.append("\n<br>");
            retornoAgendador.append(text);
        }
        if (progressoInterface != null) {
            progressoInterface.setAndamento(text);
        }
    }

    private void showIfHided() {
        if (progressoInterface != null) {
            progressoInterface.showIfHided();
        }
    }

    private void dispose() {
        if (progressoInterface != null) {
            progressoInterface.dispose();
        }
    }

    private void recontabilizarABE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        try {

            ArrayList contas = new ArrayList();

            // Month 0 razão rows and ABE/ATR diário entries for this exercise and órgão are
            // deleted first. Running the rebuild again therefore does not duplicate opening
            // entries. Both deletes run on the caller's connection, so they commit or roll back
            // with the new entries.
            String sql = "DELETE FROM CONTABIL_RAZAO WHERE MES = 0 AND ID_EXERCICIO = " + id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(id_orgao);

            java.sql.Statement stmt = transacao.createStatement();
            stmt.executeUpdate(sql);

            sql = "DELETE FROM CONTABIL_DIARIO A WHERE A.TIPO IN ('ABE','ATR') AND A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
            stmt.executeUpdate(sql);

            stmt.close();

            String where_ = "WHERE A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);

            sql = "select count(*) from CONTABIL_ABERTURA A " + where_;

            // The row count sets the progress maximum. Each processed row then advances progress
            // by one from the current value.
            java.sql.ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "SELECT A.ID_REGPLANO, A.ESPECIE, A.VALOR, A.ID_ABERTURA, A.TIPO_ABERTURA, A.ID_FORNECEDOR, \n"
                    + "A.ID_CONTA, A.ID_FICHA, A.ID_APLICACAO, A.ID_RECURSO, C.ID_RECURSO AS RECURSO_CONTA, \n"
                    + "F.ID_APLICACAO AS APLICACAO_FICHA, P.ID_PLANO, F.ID_EXERCICIO as ID_EXERCICIO_FICHA, A.ID_RECEITA, \n"
                    + "A.ID_EMPENHO, A.ANO, A.ID_CONVENIO, A.ID_CONTRATO, A.ID_DESPESA, P.VAR_NAT_SALDO, P.NATUREZA, \n"
                    + "coalesce(P.CONTA_CORRENTE,'') as CONTA_CORRENTE, ca.ID_CONVENIO, ca.ID_APLICACAO as APLICACAO_CONV, P.ID_PLANO \n"
                    + "FROM CONTABIL_ABERTURA A \n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO \n"
                    + "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = A.ID_CONTA AND C.ID_ORGAO = A.ID_ORGAO \n"
                    + "LEFT JOIN CONTABIL_FICHA_DESPESA F ON A.ID_FICHA = F.ID_FICHA AND A.ID_ORGAO = F.ID_ORGAO AND A.ID_EXERCICIO_FICHA = F.ID_EXERCICIO \n"
                    + "LEFT JOIN CONTABIL_CONVENIO ca ON ca.ID_CONVENIO=a.ID_CONVENIO AND ca.ID_ORGAO=a.ID_ORGAO \n"
                    + where_;

            qry = transacao.createStatement().executeQuery(sql);
            setProgress(0);
            // Cancellation is checked only between rows. Rows already escriturated stay in the
            // transaction.
            while (qry.next() && !cancelado) {
                Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
                lancto.tipo_evento = "ABE";
                lancto.evento = "ABE";
                // Opening entries are dated 01/01 of the exercise, so they land in month 1, where
                // recontabilizarDisponibilidade looks for them.
                lancto.data = "01/01/" + id_exercicio;
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_lancto = qry.getInt("ID_ABERTURA");
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_exercicio = id_exercicio;
                lancto.id_orgao = id_orgao;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_despesa = qry.getString("ID_DESPESA");
                if (lancto.id_despesa != null) {
                    // A null despesa is left as is.
                    if (lancto.id_despesa.startsWith("33503900")) {
                        lancto.id_despesa = "33503999";
                    }
                }
                
                lancto.historico = " ";

                // Only the first matching source sets the resource: bank account, then ficha, then
                // receita, then convênio, then the row's own columns. In the convênio branch no
                // resource or application is set before the empenho step.
                if (qry.getInt("ID_CONTA") > 0) {
                    lancto.id_conta = qry.getInt("ID_CONTA");
                    lancto.id_orgao_conta = id_orgao;
                    // RECURSO_CONTA comes from a LEFT JOIN, so a null or one-character value
                    // throws here, outside the per-row try. The outer catch then wraps it and the
                    // whole opening pass stops, not just this row.
                    lancto.id_recurso = qry.getString("RECURSO_CONTA").substring(0, 2) + "0000";
                    lancto.id_aplicacao = qry.getString("RECURSO_CONTA");
                } else if (qry.getInt("ID_FICHA") > 0) {
                    lancto.id_ficha = qry.getInt("ID_FICHA");
                    lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");

                    if (qry.getString("APLICACAO_FICHA") != null && !qry.getString("APLICACAO_FICHA").equals("")) {
                        // The opening row's own ID_APLICACAO takes precedence over the ficha's
                        // application. The ficha's application is only the fallback.
                        lancto.id_recurso = qry.getString("ID_APLICACAO") != null ? qry.getString("ID_APLICACAO").substring(0, 2) + "0000" : qry.getString("APLICACAO_FICHA").substring(0, 2) + "0000";
                        lancto.id_aplicacao = qry.getString("ID_APLICACAO") != null ? qry.getString("ID_APLICACAO") : qry.getString("APLICACAO_FICHA");
                    } else {
                        // The row is still escriturated after this critical log, with no resource
                        // or application set.
                        addLogItem("Abertura", "Recurso em branco", "Conta contabil: " + qry.getString("ID_PLANO") + " " + Util.parseSqlToBrFloat(qry.getDouble("VALOR")), TipoItemLog.Critico);
                    }

                } else if (qry.getString("ID_RECEITA") != null) {
                    lancto.id_receita = qry.getString("ID_RECEITA");
                    lancto.id_recurso = qry.getString("ID_RECURSO");
                    lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                } else if (qry.getString("ID_CONVENIO") != null) {
                    lancto.id_convenio = qry.getString("ID_CONVENIO");
                } else {
                    lancto.id_recurso = qry.getString("ID_RECURSO");
                    lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                }
                if (qry.getInt("ID_EMPENHO") > 0) {
                    String tipo_empenho = "EMO";
                    // When no matching empenho exists, the lookup returns an all-zero array. The
                    // ficha, ficha exercise and supplier filled in above are then overwritten with
                    // 0.
                    int out[] = getId_regempenhoABE(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getString("ID_PLANO"));
                    lancto.id_regempenho = out[0];
                    lancto.id_exercicio_ficha = out[1];
                    lancto.id_ficha = out[2];
                    lancto.id_fornecedor = out[3];
                    String[] rec = getRecurso(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), tipo_empenho);
                    // Entries from getRecurso replace the resource and application only when
                    // non-null, so the values chosen by the branches above survive a missing
                    // entry.
                    if (rec[0] != null) {
                        lancto.id_recurso = rec[0];
                    }
                    if (rec[1] != null) {
                        lancto.id_aplicacao = rec[1];
                    }
                }

                // CONTA_CORRENTE is coalesced to '' in the query, so these equals calls never see
                // null.
                if (qry.getString("CONTA_CORRENTE").equals("22") || qry.getString("CONTA_CORRENTE").equals("23") || qry.getString("CONTA_CORRENTE").equals("24")) {
                    if (qry.getString("APLICACAO_CONV") == null || qry.getString("APLICACAO_CONV").trim().equals("")) {
                        if (exibirErro) {
                            if (qry.getString("ID_CONVENIO") != null) {
                                addLogItem("Abertura", "NÃO encontrado Código da Aplicação no Cadastro do Convênio", "Código Convênio: " + qry.getString("ID_CONVENIO"), TipoItemLog.Atencao);
                            } else {
                                addLogItem("Abertura", "Plano de Conta: " + qry.getString("ID_PLANO") + ", com registro no valor: " + qry.getDouble("VALOR"), "Convênio NÃO encontrado. Verificar em Movimento: Abertura Exercício.", TipoItemLog.Atencao);
                            }
                        }
                    }
                }

                // The null check reads the raw column, because getInt above turns a null supplier
                // into 0. Unlike the convênio warning, this one is logged even when exibirErro is
                // false.
                if (qry.getString("CONTA_CORRENTE").equals("3") && qry.getString("ID_FORNECEDOR") == null) {
                    addLogItem("Abertura", "Plano de Conta: " + qry.getString("ID_PLANO") + ", com registro no valor: " + qry.getDouble("VALOR"), "Fornecedor NÃO encontrado. Verificar em Movimento: Abertura Exercício.", TipoItemLog.Atencao);
                }
                try {
                    // One contas list is passed to every row's call, so anything collected in it
                    // spans the whole opening pass.
                    Contabilizacao2021.escrituracaoABE2016(transacao, lancto, contas);
                    if (qry.getString("ID_PLANO").equals("632100000") || qry.getString("ID_PLANO").equals("531700000")) {
                        // Global.exercicio, not the id_exercicio parameter, decides this. With
                        // Global.exercicio 2021, only fichas from exercise 2020 trigger the restos
                        // transfer, and it is booked for Global.Orgao.id.
                        int ano_anterior = Global.exercicio - 1;
                        if (ano_anterior == lancto.id_exercicio_ficha) {
                            Contabilizacao2021.processarTransferenciaRestos(transacao, lancto, qry.getString("ID_PLANO"), Global.exercicio, Global.Orgao.id);
                        }
                    }
                } catch (Exception e) {
                    // A failure on one row is logged only when exibirErro is set, but it always
                    // marks erros. The loop then continues with the next row.
                    if (exibirErro) {
                        addLogItem("Abertura", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }
                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }
            qry.getStatement().close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Método para ajustar a transferência do resultado.
     *
     * @param transacao
     * @param id_orgao
     * @param id_exercicio
     */
    private void recontabilizarDisponibilidade(Connection transacao, String id_orgao, int id_exercicio) {
        try {
            String sql = "select pc.ID_PLANO as ID_PLANO, d.*\n" +
"from CONTABIL_DIARIO D\n" +
"left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
"left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
"where D.TIPO = 'ABE'\n" +
"and D.MES = 1 and substring(pc.ID_PLANO from 1 for 7) in ('2371101', '2371201', '2371301', '2371401', '2371501')\n" +
"and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
"and D.ID_EXERCICIO = " + id_exercicio;
            java.sql.ResultSet qry = transacao.createStatement().executeQuery(sql);
            // Progress restarts at 0 for each pass, but the maximum set earlier is kept.
            setProgress(0);
            while (qry.next() && !cancelado) {
                Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
                lancto.tipo_evento = "RES";
                lancto.evento = "RES";
                // Dated 02/01 so these entries come after the 01/01 opening.
                lancto.data = "02/01/" + id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_exercicio = qry.getInt("ID_EXERCICIO");
                lancto.id_orgao = id_orgao;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                lancto.id_recurso = qry.getString("ID_RECURSO");
                lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                // id_origem is the plano of the side that matched the prefix filter. In this pass
                // that is the credit account.
                lancto.id_origem = qry.getString("ID_PLANO");

                try {
                    //escrituração a crédito, data lancto em 02/01
                    Contabilizacao2021.processarDisponibilidade(transacao, lancto, "C", id_exercicio, id_orgao);
                } catch (Exception e) {
                    if (exibirErro) {
                        addLogItem("Transferencia resultado", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }
                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }
            qry.getStatement().close();
            sql = "select pd.ID_PLANO as ID_PLANO, d.*\n" +
"from CONTABIL_DIARIO D\n" +
"left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
"left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
"where D.TIPO = 'ABE'\n" +
"and D.MES = 1 and substring(pd.ID_PLANO from 1 for 7) in ('2371101', '2371201', '2371301', '2371401', '2371501')\n" +
"and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
"and D.ID_EXERCICIO = " + id_exercicio;
            qry = transacao.createStatement().executeQuery(sql);
            setProgress(0);
            while (qry.next() && !cancelado) {
                Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
                lancto.tipo_evento = "RES";
                lancto.evento = "RES";
                lancto.data = "02/01/" + id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_exercicio = qry.getInt("ID_EXERCICIO");
                lancto.id_orgao = id_orgao;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                lancto.id_recurso = qry.getString("ID_RECURSO");
                lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                // In this pass id_origem is the debit account's plano, because the query aliases
                // pd.ID_PLANO.
                lancto.id_origem = qry.getString("ID_PLANO");
                try {
                    //escrituração a débito, data lancto em 02/01
                    Contabilizacao2021.processarDisponibilidade(transacao, lancto, "D", id_exercicio, id_orgao);
                } catch (Exception e) {
                    if (exibirErro) {
                        addLogItem("Transferencia resultado", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }
                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     *
     * @param transacao
     * @param id_aplicacao
     * @return soma dos lançamentos de abertura a débito em contas 53 da aplicação
     */
    private double getSomaDiario(Connection transacao, String id_aplicacao) {
        String sql = "select sum(d.VALOR)\n"
                + "from CONTABIL_DIARIO D\n"
                + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                + "where D.MES = 1 and D.TIPO = 'ABE'\n"
                + "and pd.ID_PLANO like '53%'\n"
                + "and d.ID_APLICACAO = " + Util.quotarStr(id_aplicacao) + "\n"
                + "and D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and D.ID_EXERCICIO = " + id_exercicio;
        try {
            double valor = 0;
            java.sql.ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            valor = qry.getDouble(1);
            return valor;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Método para trazer o registro do empenho de acordo com o tipo de despesa
     * (EMR para anos anteriores, EMO para os demais).
     *
     * @param transacao
     * @param id_empenho
     * @param ano
     * @param tipo_empenho
     * @return int[] na posição 0 tem o ID_REGEMPENHO, na posição 1 tem o
     * ID_EXERCICIO, na posição 2 tem o ID_FICHA, na posição 3 tem o
     * ID_FORNECEDOR e posição 4 tem o ID_REGPLANO
     */
    private int[] getId_regempenho(Connection transacao, int id_empenho, int ano, String tipo_empenho) {

        String where_sql = "";

        if (ano < Global.exercicio) {
            where_sql = "\n and TIPO_DESPESA = 'EMR'";
        } else {
            where_sql = "\n and TIPO_DESPESA = 'EMO'";
        }

        //CONTABIL_DESPESA d relaciona ID_SUBELEMENTO igual ID_REGDESPESA
        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e \n"
                + "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "WHERE e.ID_EMPENHO = " + id_empenho + " AND e.ID_EXERCICIO = " + ano + " AND e.NUMERO = 0 AND e.ID_ORGAO = " + Util.quotarStr(id_orgao)
                + where_sql;
        try {
            int out[] = new int[5];
            java.sql.ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out[0] = qry.getInt(1);
                out[1] = qry.getInt(2);
                out[2] = qry.getInt(3);
                out[3] = qry.getInt(4);
                out[4] = qry.getInt(5);
            } else {
                System.out.println("Empenho não encontrado: " + id_empenho + "/" + ano);
            }
            return out;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Método para trazer o registro do empenho de acordo com o tipo de despesa,
     * conta.
     *
     * @param transacao
     * @param id_empenho
     * @param ano
     * @param conta
     * @return int[] na posição 0 tem o ID_REGEMPENHO, na posição 1 tem o
     * ID_EXERCICIO, na posição 2 tem o ID_FICHA, na posição 3 tem o
     * ID_FORNECEDOR e posição 4 tem o ID_REGPLANO
     */
    private int[] getId_regempenhoABE(Connection transacao, int id_empenho, int ano, String conta) {

        String where_sql;

        // Year alone picks EMR for earlier-year empenhos, except for these two plano codes, which
        // always look up EMO. The comparison uses Global.exercicio and the id_orgao field, not the
        // caller's exercise.
        if (ano < Global.exercicio && (!conta.equals("895510000") && !conta.equals("895310000"))) {
            where_sql = "\n and TIPO_DESPESA = 'EMR'";
        } else {
            where_sql = "\n and TIPO_DESPESA = 'EMO'";
        }

        //CONTABIL_DESPESA d relaciona ID_SUBELEMENTO igual ID_REGDESPESA
        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e \n"
                + "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "WHERE e.ID_EMPENHO = " + id_empenho + " AND e.ID_EXERCICIO = " + ano + " AND e.NUMERO = 0 AND e.ID_ORGAO = " + Util.quotarStr(id_orgao)
                + where_sql;
        try {
            int out[] = new int[5];
            java.sql.ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out[0] = qry.getInt(1);
                out[1] = qry.getInt(2);
                out[2] = qry.getInt(3);
                out[3] = qry.getInt(4);
                out[4] = qry.getInt(5);
            } else {
                System.out.println("Empenho não encontrado: " + id_empenho + "/" + ano);
            }
            return out;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     *
     * @param transacao
     * @param id_regempenho
     * @return int[] na posição 0 tem o ID_REGEMPENHO, na posição 1 tem o
     * ID_EXERCICIO, na posição 2 tem o ID_FICHA, na posição 3 tem o
     * ID_FORNECEDOR e posição 4 tem o ID_REGPLANO
     */
    private int[] getEmpenho(Connection transacao, int id_regempenho) {

        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e\n"
                + "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "WHERE e.ID_REGEMPENHO = " + id_regempenho;
        try {
            int out[] = new int[5];
            java.sql.ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out[0] = qry.getInt(1);
                out[1] = qry.getInt(2);
                out[2] = qry.getInt(3);
                out[3] = qry.getInt(4);
                out[4] = qry.getInt(5);
            } else {
                System.out.println("Empenho não encontrado id = " + id_regempenho);
            }
            return out;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }
}
