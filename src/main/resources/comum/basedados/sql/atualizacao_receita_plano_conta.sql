-- Revenue to chart link update (run by DlgImportarPlanoConta.atualizarReceitaPlanoContas): each
-- revenue of the newest exercício of EXERCICIO without an account gets the account '4' followed by
-- the first 8 digits of its code, when the chart of that exercício has it.
UPDATE CONTABIL_RECEITA R SET R.ID_REGPLANO = (SELECT FIRST 1 P.ID_REGPLANO FROM CONTABIL_PLANO_CONTA P
    WHERE P.ID_EXERCICIO = R.ID_EXERCICIO AND P.ID_PLANO = '4' || SUBSTRING(R.ID_RECEITA FROM 1 FOR 8))
WHERE R.ID_REGPLANO IS NULL AND R.ID_EXERCICIO = (SELECT MAX(ID_EXERCICIO) FROM EXERCICIO);
