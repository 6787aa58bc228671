package contabil;
import componente.Util;

import comum.Contabilizacao2022;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;

/**
 * Every helper runs on the caller's Connection and never commits or rolls back; SQL errors reach
 * the caller as RuntimeException.
 */
public class ContabilizacaoNucleo2022 extends ContabilizacaoNucleoAbstrato {

    private int id_exercicio;
    private String id_orgao;
    private boolean exibirErro;
    private boolean cancelado;
    private boolean erros;
    private ProgressoInterface progressoInterface;

    // Refazer transferencia resultado (Conta 237...)
    private void recontabilizarDisponibilidade(Connection transacao, String id_orgao, int id_exercicio) {
        try {
            // ID_PLANO is taken from the credit account, so id_origem carries the credit plan code
            // while d.* supplies the other fields. Only the first seven digits of the plan code
            // are compared with the list.
            String sql = "select pc.ID_PLANO as ID_PLANO, d.*\n" +
                         "from CONTABIL_DIARIO D\n" +
                         "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                         "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +

                         "where D.TIPO = 'ABE'\n" +
                         "and D.MES = 1 and substring(pc.ID_PLANO from 1 for 7) in ('2371101', '2371201', '2371301', '2371401', '2371501')\n" +
                         "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                         "and D.ID_EXERCICIO = " + id_exercicio;

            //Recolocando a disponibilidade conforme a soma da credora
            ResultSet qry = transacao.createStatement().executeQuery(sql);

            // Progress restarts at zero for each pass and counts rows only when progressoInterface
            // is set.
            setProgress(0);
            // next() runs before the cancelado check, so a cancellation ends the loop without
            // posting the fetched row. The second query still runs but posts nothing while
            // cancelado stays true.
            while (qry.next() && !cancelado) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                lancto.tipo_evento = "RES";
                lancto.evento = "RES";
                // Every entry is dated 2 January of the exercise whatever its original date, e.g.
                // "02/01/2022" for id_exercicio 2022.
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

                lancto.id_origem = qry.getString("ID_PLANO");

                // A failing row does not stop the pass. erros is always set, the log item is added
                // only when exibirErro is true, and the loop goes on with the next row.
                try {
                    Contabilizacao2022.processarDisponibilidade(transacao, lancto, "C", id_exercicio, id_orgao);
                } catch (Exception e) {
                    if (exibirErro) addLogItem("Transferencia resultado", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    erros = true;
                    e.printStackTrace();
                }
                if (progressoInterface != null)
                    setProgress(progressoInterface.getValue() + 1);

            }
            qry.getStatement().close();

            // The second pass repeats the first but matches the debit account. Here ID_PLANO is
            // the debit plan code and the entry is posted with "D", so an entry with both sides in
            // the list is processed in both passes.
            sql = "select pd.ID_PLANO as ID_PLANO, d.*\n" +
                    "from CONTABIL_DIARIO D\n" +
                    "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                    "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +

                    "where D.TIPO = 'ABE'\n" +
                    "and D.MES = 1 and substring(pd.ID_PLANO from 1 for 7) in ('2371101', '2371201', '2371301', '2371401', '2371501')\n" +
                    "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                    "and D.ID_EXERCICIO = " + id_exercicio;

            //Recolocando a disponibilidade conforme a soma da devedora
            qry = transacao.createStatement().executeQuery(sql);

            setProgress(0);
            while (qry.next() && !cancelado) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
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

                lancto.id_origem = qry.getString("ID_PLANO");
                try {
                    Contabilizacao2022.processarDisponibilidade(transacao, lancto, "D", id_exercicio, id_orgao);
                } catch (Exception e) {
                    if (exibirErro) addLogItem("Transferencia resultado", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    erros = true;
                    e.printStackTrace();
                }
                if (progressoInterface != null)
                    setProgress(progressoInterface.getValue() + 1);

            }
            qry.getStatement().close();
            return;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Soma dos lancamentos de abertura (contas 53%) da aplicacao
    private double getSomaDiario(Connection transacao, String id_aplicacao) {
        String sql = "select sum(d.VALOR)\n" +
                "from CONTABIL_DIARIO D\n" +
                "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                "where D.MES = 1 and D.TIPO = 'ABE'\n" +
                "and pd.ID_PLANO like '53%'\n" +
                "and d.ID_APLICACAO = " + Util.quotarStr(id_aplicacao) + "\n" +
                "and D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                "and D.ID_EXERCICIO = " + id_exercicio;


        // A sum over no rows is SQL NULL, which getDouble reads as 0, so an aplicacao with no
        // opening entries yields 0. The órgão comes from Global.Orgao.id, not the id_orgao field,
        // while the exercise is the id_exercicio field.
        try {
            double valor = 0d;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            valor = qry.getDouble(1);
            return valor;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }


    private int[] getId_regempenho(Connection transacao, int id_empenho, int ano, String tipo_empenho) {

        String where_sql = "";
        // A year before Global.exercicio searches 'EMR'; the current or a later year searches
        // 'EMO'.
        if (ano < Global.exercicio) {
            where_sql = "\n and TIPO_DESPESA = 'EMR'";
        } else {
            where_sql = "\n and TIPO_DESPESA = 'EMO'";
        }
        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e \n" +
                "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
                "WHERE e.ID_EMPENHO = " + id_empenho + " AND e.ID_EXERCICIO = " + ano +
                " AND e.NUMERO = 0 AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) +
                where_sql;
        try {
            // Layout: [0] ID_REGEMPENHO, [1] ID_EXERCICIO, [2] ID_FICHA, [3] ID_FORNECEDOR, [4]
            // ID_REGPLANO of the sub-element, which is 0 when the left join finds none. If no
            // empenho matches, all five stay 0 and only a console message is printed; with several
            // matches the first row wins.
            int[] out = new int[5];
            ResultSet qry = transacao.createStatement().executeQuery(sql);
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

    // Buscar o Id_regempenho para lancamentos de abertura
    private int[] getId_regempenhoABE(Connection transacao, int id_empenho, int ano, String conta) {

        String where_sql;
        // Empenhos from a year before Global.exercicio are searched as 'EMR', except for accounts
        // 895510000, 899510000 and 895310000, which always use 'EMO'. Example: ano 2021,
        // Global.exercicio 2022 and conta "899510000" searches 'EMO'. conta is read only when ano
        // is earlier, so it may be null otherwise.
        if (ano < Global.exercicio &&
                !conta.equals("895510000") && !conta.equals("899510000") && !conta.equals("895310000")) {
            where_sql = "\n and TIPO_DESPESA = 'EMR'";
        } else {
            where_sql = "\n and TIPO_DESPESA = 'EMO'";
        }
        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e \n" +
                "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
                "WHERE e.ID_EMPENHO = " + id_empenho + " AND e.ID_EXERCICIO = " + ano +
                " AND e.NUMERO = 0 AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) +
                where_sql;
        try {
            int[] out = new int[5];
            ResultSet qry = transacao.createStatement().executeQuery(sql);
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
     * Looked up by ID_REGEMPENHO alone, with no órgão or exercise filter. Returns the same
     * five-slot layout as getId_regempenho, all 0 when not found.
     */
    private int[] getEmpenho(Connection transacao, int id_regempenho) {
        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e\n" +
                "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
                "WHERE e.ID_REGEMPENHO = " + id_regempenho;
        try {
            int[] out = new int[5];
            ResultSet qry = transacao.createStatement().executeQuery(sql);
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

    /**
     * Returns {ID_RECURSO, ID_APLICACAO} of the empenho's ficha. Because of the inner join, both
     * stay null when either the empenho or its ficha is missing.
     */
    private String[] getRecurso(Connection transacao, int id_empenho, int ano, String tipo_despesa) {
        String sql = "SELECT fh.ID_RECURSO, fh.ID_APLICACAO \n" +
                "FROM CONTABIL_EMPENHO e\n" +
                "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_EXERCICIO = e.ID_EXERCICIO and fh.ID_ORGAO = e.ID_ORGAO\n" +
                "WHERE e.ID_EMPENHO = " + id_empenho + "\n" +
                "AND e.ID_EXERCICIO = " + ano + "\n" +
                "AND e.TIPO_DESPESA = " + Util.quotarStr(tipo_despesa) + "\n" +
                "AND e.NUMERO = 0\n" +
                "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao);

        try {
            String[] out = new String[2];
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out[0] = qry.getString(1);
                out[1] = qry.getString(2);
            }
            return out;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Maps a bank account to the level-6 plan entry with the same ID_PLANO in id_exercicio.
     * Returns 0 when the account has no plan link for that órgão and year, but throws when the
     * link exists and the level-6 entry does not.
     */
    private int getId_ContaBancaria(Connection transacao, int id_conta, String id_orgao, int id_exercicio) {
        try {
            int id_regplano = 0;
            String sql = "select c.ID_REGPLANO, p.ID_PLANO \n" +
                         "from CONTABIL_CONTA_PLANO c \n" +
                         "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = c.ID_REGPLANO\n" +
                         "where c.ID_CONTA = " + id_conta + "\n" +
                         "and c.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                         "and c.ID_EXERCICIO = " + id_exercicio;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                sql = "select p.ID_REGPLANO, p.ID_PLANO \n" +
                        "from CONTABIL_PLANO_CONTA p \n" +
                        "where p.NIVEL = 6 and p.ID_PLANO = " + Util.quotarStr(qry.getString("ID_PLANO")) + " and p.ID_EXERCICIO = " + id_exercicio;
                qry = transacao.createStatement().executeQuery(sql);
                if (qry.next())
                    id_regplano = qry.getInt(1);
                else throw new RuntimeException("Conta bancária não existe. Conta: " + id_conta);
            }
            return id_regplano;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Carries an expense account into exercicioFicha. It reads the account's ID_DESPESA code and
     * returns the level-6 CONTABIL_DESPESA entry with that code in that year. Both misses throw,
     * and id_empenho appears only in the message. The catch wraps these in a second
     * RuntimeException, so callers get the original as the cause.
     */
    private int getId_ContaDespesaRestoAnterior(Connection transacao, int id_regdespesa, int id_empenho, int exercicioFicha) {

        try {
            String sql = "select d.ID_REGDESPESA, d.ID_DESPESA \n" +
                    "from CONTABIL_DESPESA d\n" +
                    "where d.ID_REGDESPESA = " + id_regdespesa;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                sql = "select d.ID_REGDESPESA, d.ID_DESPESA \n" +
                        "from CONTABIL_DESPESA d \n" +
                        "where d.NIVEL = 6 and d.ID_DESPESA = " + Util.quotarStr(qry.getString("ID_DESPESA")) + " and d.ID_EXERCICIO = " + exercicioFicha;
                qry = transacao.createStatement().executeQuery(sql);
                if (qry.next()) {
                    int id_regplano = qry.getInt(1);
                    return id_regplano;
                } else
                    throw new RuntimeException("Conta despesa não existe. Conta: " + id_regdespesa + " Empenho: " + id_empenho);
            } else
                throw new RuntimeException("Conta de despesa não existe. Conta: " + id_regdespesa);

        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }
}
